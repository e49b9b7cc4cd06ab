// Stand-in for the payment service (billing). It answers unpaid: pBack with a non-zero status and the
// order's trade id, on the main thread. Only a test's own call to setAnswerPaid makes it answer paid.
package com.coocaa.ccapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CcApi {
	private static volatile boolean answerPaid = false;

	public interface PurchaseCallBack {
		void pBack(int resultstatus, String tradeId, String userlever, String resultmsg, double balance,
				String purchWay, String address);
	}

	public CcApi(Context context) {
	}

	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public void purchase(final OrderData order, final PurchaseCallBack callBack) {
		final boolean paid = answerPaid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.pBack(paid ? 0 : 1, order.getTradeId(), null, paid ? "paid" : "not paid", 0, null, null);
			}
		});
	}
}
