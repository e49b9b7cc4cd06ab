/*
 * Fetches the ad push list from UnloginingUserService on a new background thread and passes it to
 * an AdPushInfoListener, which runs on that worker thread. The single, lazily created instance
 * keeps the last worker it started. Each new request interrupts that worker before starting
 * another.
 */
package com.obbetia.skyshopping.loader;

import android.os.Looper;

import com.obbetia.skyshopping.webservice.AdPushInfo;
import com.obbetia.skyshopping.webservice.UnloginingUserService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdPushLoader {
	private static AdPushLoader instance = null;

	private AdPushLoader() {
	}

	public static AdPushLoader getInstance() {
		// Creation is locked on OrderLoader.class, so it is serialized with OrderLoader's own
		// getInstance.
		synchronized(OrderLoader.class) {
			if(instance == null) {
				instance = new AdPushLoader();
			}
			return instance;
		}
	}
	
	//超时时间（秒）
	private final int TIMEOUT = 10;

	//用于从后台取数据的线程
	public class LoadingThread extends Thread {
		//默认不启用超时
		private boolean bEnableTimeout = false;
		private Timer timeout;
		private int times = TIMEOUT;
		
		private AdPushInfoListener listener;
		
		public LoadingThread(AdPushInfoListener listener, boolean bEnableTimeout) {
			this.listener = listener;
			this.bEnableTimeout = bEnableTimeout;
		}
		
		public void run() {
			Looper.prepare();
			
			if(bEnableTimeout) {
				timeout = new Timer();
				//启动超时机制，如果10秒钟还没有返回则直接停掉线程
				timeout.schedule(new TimerTask() {
				      public void run() {
				    	  times--;
				    	  if(times == 0) {
				    		  cancel();
				    		  timeout.cancel();
				    		  timeout = null;
				    	  }
				      }
				 }, 0, 1000);
			}

			List<AdPushInfo> datas = UnloginingUserService.getInstance()
					.getAdPush();

			if(listener != null) {
				listener.recvAdPushInfo(datas);
			}
		}
		
	    public void cancel() {
	    	interrupt();
	    }
	}
	
	public interface AdPushInfoListener {
		public void recvAdPushInfo(List<AdPushInfo> datas);
	}
	
	//用于从后台取数据的线程
	private LoadingThread loadingThread = null; 
	public void loadAdPushInfo(AdPushInfoListener l) {
		//如果上一次没有完成，那就打断上一次的操作
		if(loadingThread != null) {
			// interrupt only sets the old thread's flag. run never checks it, so the old listener
			// call may still arrive after the new request starts.
			loadingThread.interrupt();
		}
		// Timeout is always off here, so the timer block in run is never reached from this class.
		loadingThread = new LoadingThread(l, false);
		loadingThread.start();
	}
}
