/*
 * Loads one product's details on a background thread. run asks UnloginingUserService for the goods
 * info and copies its fields into a new GoodsInfoData. It then fetches review data to set the star
 * level and the review list, and finally calls GoodsInfoListener on the worker thread. The
 * singleton keeps the last worker, and loadGoodsInfo interrupts it before starting the next.
 */
package com.obbetia.skyshopping.loader;

import android.os.Looper;

import com.obbetia.skyshopping.data.GoodsInfoData;
import com.obbetia.skyshopping.webservice.GoodsComment;
import com.obbetia.skyshopping.webservice.GoodsComments;
import com.obbetia.skyshopping.webservice.GoodsGallery;
import com.obbetia.skyshopping.webservice.GoodsInfo;
import com.obbetia.skyshopping.webservice.UnloginingUserService;

import java.util.Timer;
import java.util.TimerTask;

public class GoodsLoader {
	private static GoodsLoader instance = null;

	private GoodsLoader() {
	}

	public static GoodsLoader getInstance() {
		synchronized(GoodsLoader.class) {
			if(instance == null) {
				instance = new GoodsLoader();
			}
			return instance;
		}
	}
	
	//超时时间（秒）
	private final int TIMEOUT = 10;

	//用于从后台取商品信息的线程
	public class LoadingThread extends Thread {
		//默认不启用超时
		private boolean bEnableTimeout = false;
		private Timer timeout;
		private int times = TIMEOUT;
		private GoodsInfoData infoData;
		private String goodsId;
		
		private GoodsInfoListener listener;
		
		public LoadingThread(String goodsId, GoodsInfoListener listener, boolean bEnableTimeout) {
			this.goodsId = goodsId;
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
				    		  // cancel() here resolves to the anonymous TimerTask's own method.
				    		  // The ticks come one second apart, the first at once; on the tenth
				    		  // the task and timer stop and the field is cleared. The service call
				    		  // in progress is left alone.
				    		  cancel();
				    		  timeout.cancel();
				    		  timeout = null;
				    	  }
				      }
				 }, 0, 1000);
			}

			GoodsInfo info = UnloginingUserService.getInstance()
					.getGoodsInfo(goodsId);
			 // When no info comes back, infoData stays null and the listener is still called with
			 // that null.
			 if (info != null) {
				 infoData = new GoodsInfoData();
				 infoData.setGoodsId(goodsId);
				 infoData.setTitle(info.model.goodsName);
				 if(info.model.goodsGallerys != null
						 && info.model.goodsGallerys.size() > 0) {
					 for(GoodsGallery gg: info.model.goodsGallerys) {
						 infoData.addImage(gg.imgOriginal);
					 }
				 }
				 // String concatenation turns the field into text whatever its type; if it is an
				 // object and null, the text becomes "null".
				 infoData.setGoodsPrice("" + info.model.shopPrice);
				 
				 infoData.setDistributionCharge("" + info.shippingFee);
				 infoData.setGoodsBrief(info.model.goodsBrief);
				 
				 infoData.setQA("7天换货，15天换货");
				 
				 //初始化评价信息
				 infoData.setStarLevel(4.5f);
				 
				 infoData.setGoodsProperty(info.goodsProperties);
				 infoData.setgoodsToProperties(info.goodsToProperties);
				 //取用户评论
				 GoodsComments goodsComments = null;
				 try {
					 goodsComments = UnloginingUserService.getInstance()
							 .getOrderGoodsComments(goodsId, 1, 20);
				 } catch (Exception e) {
					 e.printStackTrace();
				 }
				 if(goodsComments != null) {
					 try {
						// A rank of "4.8" sets 4.8f. A null or non-numeric rank throws, is caught,
						// and leaves 4.5.
						infoData.setStarLevel(Float.parseFloat(goodsComments.rank));
					} catch (Exception e) {
						e.printStackTrace();
					}
					 if(goodsComments.list != null 
							 && goodsComments.list.size() > 0) {
						 for(GoodsComment gc : goodsComments.list) {
							 System.out.println(gc.userName + ":" + gc.content);
							 infoData.addtUserEvaluation(gc.userName, gc.content);
						 }
					 }
				 }
			 }
			
			if(listener != null) {
				listener.recvGoodsInfo(goodsId, infoData);
			}
		}
		
	    public void cancel() {
	    	interrupt();
	    }
	}
	
	public interface GoodsInfoListener {
		public void recvGoodsInfo(String goodId, GoodsInfoData infodata);
	}
	
	//用于从后台取数据的线程
	private LoadingThread loadingThread = null; 
	
	/**
	 * 从网络请求商品信息数据
	 * @param goodsId 商品ID
	 * @param l 商品信息接收回调函数
	 */
	public void loadGoodsInfo(String goodsId, GoodsInfoListener l) {
		//如果上一次没有完成，那就打断上一次的操作
		if(loadingThread != null) {
			loadingThread.interrupt();
		}
		loadingThread = new LoadingThread(goodsId, l, false);
		loadingThread.start();
	}
}
