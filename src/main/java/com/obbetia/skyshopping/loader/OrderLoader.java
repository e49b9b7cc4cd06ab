/*
 * Runs each order request on its own background thread: order list, detail, logistics lookup,
 * placing an order and then fetching its pay link, cancelling, and fetching a pay link alone. Each
 * public start method interrupts the last worker of the same kind, kept in a dedicated field, then
 * starts a new one, so requests of different kinds can overlap. Results reach
 * OrderListInfoListener, OrderActionListener or PayBackUrlListener on the worker thread, and the
 * list worker also stores its result in orderLists. Every start method passes false for the
 * timeout flag.
 */
package com.obbetia.skyshopping.loader;

import android.os.Looper;

import com.obbetia.skyshopping.webservice.LoginedUserService;
import com.obbetia.skyshopping.webservice.LogisticsInfo;
import com.obbetia.skyshopping.webservice.OrderDetail;
import com.obbetia.skyshopping.webservice.OrderList;
import com.obbetia.skyshopping.webservice.UnloginingUserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OrderLoader {
    private static OrderLoader instance = null;

    /**
     * orderLists starts as an empty list, so it is non-null before the first list load completes.
     */
    private OrderLoader() {
        orderLists = new ArrayList<OrderList>();
    }

    /**
     * Lazily creates the one shared instance under the class lock, so every caller shares the same
     * worker fields and orderLists.
     */
    public static OrderLoader getInstance() {
        synchronized (OrderLoader.class) {
            if (instance == null) {
                instance = new OrderLoader();
            }
            return instance;
        }
    }

    // 超时时间（秒）
    private final int TIMEOUT = 10;

    /**
     * Written from background threads with no lock, it holds whichever list load finished last.
     */
    private List<OrderList> orderLists;

    // 用于从后台取数据的线程
    public class LoadingThread extends Thread {
        // 默认不启用超时
        private boolean bEnableTimeout = false;
        private Timer timeout;
        /**
         * A countdown in seconds, starting at TIMEOUT (10) and decremented once per timer tick.
         */
        private int times = TIMEOUT;

        private OrderListInfoListener listener;
        private String tokenId;

        public LoadingThread(String tokenId, OrderListInfoListener listener,
                boolean bEnableTimeout) {
            this.tokenId = tokenId;
            this.listener = listener;
            this.bEnableTimeout = bEnableTimeout;
        }

        public void run() {
            // Looper.prepare attaches a Looper to this worker thread. loop() is not called in this
            // class, so no messages are dispatched on it.
            Looper.prepare();

            // Only reached when bEnableTimeout is true, which no start method in this class
            // passes.
            if (bEnableTimeout) {
                timeout = new Timer();
                // 启动超时机制，如果10秒钟还没有返回则直接停掉线程
                timeout.schedule(new TimerTask() {
                    public void run() {
                        times--;
                        if (times == 0) {
                            // cancel() here is the TimerTask's own method. With ticks at 0 s, 1 s
                            // and so on, the tenth tick at about 9 s brings times to 0 and stops
                            // the task and timer; the service call below is not affected.
                            cancel();
                            timeout.cancel();
                            timeout = null;
                        }
                    }
                }, 0, 1000);
            }

            // Stored in the shared field before notifying. The listener gets this worker's own
            // list, even if an overlapping load has already replaced the field.
            List<OrderList> lists = LoginedUserService.getInstance().getOrderList(
                    tokenId);
            orderLists = lists;

            if (listener != null) {
                // lists is forwarded exactly as the service returned it; no null or empty check is
                // made here.
                listener.recvOrderList(tokenId, lists);
            }
        }

        public void cancel() {
            interrupt();
        }
    }

    /**
     * Fetches one order's detail with the token and order id, and reports it through
     * recvOrderDetail keyed by orderId.
     */
    public class Loading_detailThread extends Thread {
        // 默认不启用超时
        private boolean bEnableTimeout = false;
        private Timer timeout;
        private int times = TIMEOUT;
        private String orderId;
        private String tokenId;
        private OrderListInfoListener listener;

        public Loading_detailThread(String tokenId, String orderId,
                OrderListInfoListener listener, boolean bEnableTimeout) {
            this.tokenId = tokenId;
            this.orderId = orderId;
            this.listener = listener;
            this.bEnableTimeout = bEnableTimeout;
        }

        public void run() {
            Looper.prepare();

            if (bEnableTimeout) {
                timeout = new Timer();
                // 启动超时机制，如果10秒钟还没有返回则直接停掉线程
                timeout.schedule(new TimerTask() {
                    public void run() {
                        times--;
                        if (times == 0) {
                            cancel();
                            timeout.cancel();
                            timeout = null;
                        }
                    }
                }, 0, 1000);
            }

            OrderDetail detail = LoginedUserService.getInstance()
                    .getOrderDetail(tokenId, orderId);

            if (listener != null) {
                listener.recvOrderDetail(orderId, detail);
            }
        }

        public void cancel() {
            interrupt();
        }
    }

    /**
     * Looks up shipment tracking by type and postid through UnloginingUserService, with no token,
     * and reports through recvLogisticsInfo keyed by postid.
     */
    public class Loading_logistcsThread extends Thread {
        // 默认不启用超时
        private boolean bEnableTimeout = false;
        private Timer timeout;
        private int times = TIMEOUT;
        private String postid;
        private String type;
        private OrderListInfoListener listener;

        public Loading_logistcsThread(String type, String postid,
                OrderListInfoListener listener, boolean bEnableTimeout) {
            this.type = type;
            this.postid = postid;
            this.listener = listener;
            this.bEnableTimeout = bEnableTimeout;
        }

        public void run() {
            Looper.prepare();

            if (bEnableTimeout) {
                timeout = new Timer();
                // 启动超时机制，如果10秒钟还没有返回则直接停掉线程
                timeout.schedule(new TimerTask() {
                    public void run() {
                        times--;
                        if (times == 0) {
                            cancel();
                            timeout.cancel();
                            timeout = null;
                        }
                    }
                }, 0, 1000);
            }

            List<LogisticsInfo> infos = UnloginingUserService.getInstance()
                    .getKuaiDi100Data(type, postid);

            if (listener != null) {
                listener.recvLogisticsInfo(postid, infos);
            }
        }

        public void cancel() {
            interrupt();
        }
    }

    /**
     * Places an order for num of goodsId. Only if an order id comes back does it fetch the pay
     * link, so one callback carries both results.
     */
    public class SaveOrderThread extends Thread {
        // 默认不启用超时
        private boolean bEnableTimeout = false;
        private Timer timeout;
        private int times = TIMEOUT;

        private OrderActionListener listener;
        private String userId;
        private String tokenId;
        private String goodsId;
        private String num;

        public SaveOrderThread(String userId, String tokenId, String goodsId,
                String num, OrderActionListener listener, boolean bEnableTimeout) {
            this.userId = userId;
            this.tokenId = tokenId;
            this.goodsId = goodsId;
            this.num = num;

            this.listener = listener;
            this.bEnableTimeout = bEnableTimeout;
        }

        public void run() {
            Looper.prepare();

            if (bEnableTimeout) {
                timeout = new Timer();
                // 启动超时机制，如果10秒钟还没有返回则直接停掉线程
                timeout.schedule(new TimerTask() {
                    public void run() {
                        times--;
                        if (times == 0) {
                            cancel();
                            timeout.cancel();
                            timeout = null;
                        }
                    }
                }, 0, 1000);
            }

            // This blocking call runs on the worker, so it does not hold up the caller of
            // saveOrder.
            String orderId = LoginedUserService.getInstance().saveOrder(userId,
                    tokenId, goodsId, num);

            // 保存订单成功后，用订单号获取支付链接
            String payBackUrl = null;
            // A null orderId means the save gave nothing back. The pay link lookup is then
            // skipped, and the listener receives goodsId with a null orderId and a null
            // payBackUrl.
            if (orderId != null) {
                payBackUrl = UnloginingUserService.getInstance().getPayBackUrl(
                        orderId);
            }

            if (listener != null) {
                listener.saveOrderResult(goodsId, orderId, payBackUrl);
            }
        }

        public void cancel() {
            interrupt();
        }
    }

    /**
     * Asks the logged-in service to cancel orderId and reports its boolean result through
     * cancelOrderResult.
     */
    public class CancelOrderThread extends Thread {
        // 默认不启用超时
        private boolean bEnableTimeout = false;
        private Timer timeout;
        private int times = TIMEOUT;

        private OrderActionListener listener;
        private String tokenId;
        private String orderId;

        public CancelOrderThread(String tokenId, String orderId,
                OrderActionListener listener, boolean bEnableTimeout) {
            this.tokenId = tokenId;
            this.orderId = orderId;

            this.listener = listener;
            this.bEnableTimeout = bEnableTimeout;
        }

        public void run() {
            Looper.prepare();

            if (bEnableTimeout) {
                timeout = new Timer();
                // 启动超时机制，如果10秒钟还没有返回则直接停掉线程
                timeout.schedule(new TimerTask() {
                    public void run() {
                        times--;
                        if (times == 0) {
                            cancel();
                            timeout.cancel();
                            timeout = null;
                        }
                    }
                }, 0, 1000);
            }

            boolean cancelled = LoginedUserService.getInstance().cancelOrder(
                    tokenId, orderId);

            if (listener != null) {
                // orderId is echoed back so the listener can tell which cancel finished.
                listener.cancelOrderResult(orderId, cancelled);
            }
        }

        public void cancel() {
            interrupt();
        }
    }

    public interface PayBackUrlListener {
        public void getPayBackUrl(String payBackUrl);
    }

    /**
     * Fetches a pay link for a given order id without saving anything; SaveOrderThread does the
     * same lookup right after a successful save.
     */
    public class PayBackUrlThread extends Thread {
        // 默认不启用超时
        private boolean bEnableTimeout = false;
        private Timer timeout;
        private int times = TIMEOUT;

        private PayBackUrlListener listener;
        private String orderId;

        public PayBackUrlThread(String orderId, PayBackUrlListener listener,
                boolean bEnableTimeout) {
            this.orderId = orderId;
            this.listener = listener;
            this.bEnableTimeout = bEnableTimeout;
        }

        public void run() {
            Looper.prepare();

            if (bEnableTimeout) {
                timeout = new Timer();
                // 启动超时机制，如果10秒钟还没有返回则直接停掉线程
                timeout.schedule(new TimerTask() {
                    public void run() {
                        times--;
                        if (times == 0) {
                            cancel();
                            timeout.cancel();
                            timeout = null;
                        }
                    }
                }, 0, 1000);
            }

            String payBackUrl = UnloginingUserService.getInstance()
                    .getPayBackUrl(orderId);

            if (listener != null) {
                // payBackUrl is forwarded without a null check.
                listener.getPayBackUrl(payBackUrl);
            }
        }

        public void cancel() {
            interrupt();
        }
    }

    /**
     * One listener type serves three workers, and each worker calls only its own method, so an
     * implementer hears only the callback for the request it started.
     */
    public interface OrderListInfoListener {
        public void recvOrderList(String tokenId, List<OrderList> orderLists);

        public void recvOrderDetail(String orderId, OrderDetail detail);

        public void recvLogisticsInfo(String postid, List<LogisticsInfo> infos);
    }

    /**
     * Shared by SaveOrderThread and CancelOrderThread, and each calls only its own method.
     */
    public interface OrderActionListener {
        public void saveOrderResult(String goodsId, String orderId,
                String payBackUrl);

        public void cancelOrderResult(String orderId, boolean cancelled);
    }

    // 用于从后台取数据的线程
    private LoadingThread loadingThread = null;

    /**
     * Only the latest list worker is kept. The interrupted one is not waited for, and its run does
     * not check the flag.
     */
    public void loadOrderList(String tockenId, OrderListInfoListener l) {
        // 如果上一次没有完成，那就打断上一次的操作
        if (loadingThread != null) {
            loadingThread.interrupt();
        }
        // tockenId becomes the worker's tokenId and is echoed back in recvOrderList.
        loadingThread = new LoadingThread(tockenId, l, false);
        loadingThread.start();
    }

    // 用于从后台取数据的线程
    private Loading_detailThread loading_detailThread = null;

    /**
     * Uses its own field, so a detail load interrupts only an earlier detail load, not a running
     * list or logistics load.
     */
    public void loadOrderDetail(String tokenId, String orderId,
            OrderListInfoListener l) {
        // 如果上一次没有完成，那就打断上一次的操作
        if (loading_detailThread != null) {
            loading_detailThread.interrupt();
        }
        loading_detailThread = new Loading_detailThread(tokenId, orderId, l,
                false);
        loading_detailThread.start();
    }

    // 用于从后台取数据的线程
    private Loading_logistcsThread loading_logistcsThread = null;

    /**
     * Interrupts only an earlier logistics worker, then starts one for the new type and postid.
     */
    public void loadLogisticInfo(String type, String postid,
            OrderListInfoListener l) {
        // 如果上一次没有完成，那就打断上一次的操作
        if (loading_logistcsThread != null) {
            loading_logistcsThread.interrupt();
        }

        loading_logistcsThread = new Loading_logistcsThread(type, postid, l,
                false);

        loading_logistcsThread.start();
    }

    // 用于向后台保存订单的线程
    private SaveOrderThread saveOrderThread = null;

    /**
     * A second save interrupts the first worker's thread but does not wait for it or roll back
     * anything it already sent.
     */
    public void saveOrder(String userId, String tokenId, String goodsId,
            String num, OrderActionListener l) {
        // 如果上一次没有完成，那就打断上一次的操作
        if (saveOrderThread != null) {
            saveOrderThread.interrupt();
        }
        saveOrderThread = new SaveOrderThread(userId, tokenId, goodsId, num, l,
                false);
        saveOrderThread.start();
    }

    // 用于向后台取消订单的线程
    private CancelOrderThread cancelOrderThread = null;

    /**
     * Only an earlier cancel worker is interrupted here; a save in progress is untouched.
     */
    public void cancelOrder(String tokenId, String orderId,
            OrderActionListener l) {
        // 如果上一次没有完成，那就打断上一次的操作
        if (cancelOrderThread != null) {
            cancelOrderThread.interrupt();
        }
        cancelOrderThread = new CancelOrderThread(tokenId, orderId, l, false);
        cancelOrderThread.start();
    }

    // 用于从后台取支付链接的线程
    private PayBackUrlThread payBackUrlThread = null;

    /**
     * Independent of the pay link lookup inside SaveOrderThread, which is not interrupted from
     * here.
     */
    public void loadPayBackUrl(String orderId, PayBackUrlListener listener) {
        // 如果上一次没有完成，那就打断上一次的操作
        if (payBackUrlThread != null) {
            payBackUrlThread.interrupt();
        }

        payBackUrlThread = new PayBackUrlThread(orderId, listener, false);

        payBackUrlThread.start();
    }
}
