// Stand-in for China Mobile MM billing's Purchase: billing is not available here, so every order ends unpaid.
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
	private static Purchase sInstance;

	public static synchronized Purchase getInstance() {
		if (sInstance == null) {
			sInstance = new Purchase();
		}
		return sInstance;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(PurchaseCode.INIT_OK);
	}

	public String order(Context context, String payCode, int count, String tradeId, boolean needInput,
			OnPurchaseListener listener) {
		if (listener != null) {
			listener.onBillingFinish(PurchaseCode.UNPAID, null);
		}
		return null;
	}
}
