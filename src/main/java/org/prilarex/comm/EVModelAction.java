package org.prilarex.comm;

/**
 * MERGE and MAY_MERGE, and CREATE and MAY_CREATE, differ only in how strictly duplicates are
 * checked.
 */
public enum EVModelAction
{
    NOP,          //没有操作，空操作
    MERGE,        //将请求对象加入或合并到数据库
    MAY_MERGE,    //将请求对象有则更新，没有则插入，对重复性没有严格要求
    CREATE,       //将请求对象插入数据库，同时检测重复性
    MAY_CREATE    //将请求对象插入数据库，重复性没有严格要求
}
