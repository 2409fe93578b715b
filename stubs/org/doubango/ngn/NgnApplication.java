// Stand-in for doubango NGN's NgnApplication (org.doubango.ngn): a plain Application.
package org.doubango.ngn;

import android.app.Application;

public class NgnApplication extends Application {
}
