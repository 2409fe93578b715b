// Stand-in for China Mobile MM billing's OnPurchaseListener (mm.purchasesdk).
package mm.purchasesdk;

import java.util.HashMap;

/**
 * Callbacks for billing stages and their int result codes, with raw HashMap payloads.
 */
@SuppressWarnings("rawtypes")
public interface OnPurchaseListener {
	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap data);

	void onQueryFinish(int code, HashMap data);

	void onUnsubscribeFinish(int code);
}
