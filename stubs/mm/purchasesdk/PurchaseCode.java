// Stand-in for China Mobile MM billing's PurchaseCode: result codes and their texts.
package mm.purchasesdk;

public class PurchaseCode {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int UNPAID = 401;

	public static String getDescription(int code) {
		if (code == ORDER_OK) {
			return "订购成功";
		}
		return "未支付";
	}
}
