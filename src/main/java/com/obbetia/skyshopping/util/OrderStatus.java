/*
 * Maps a numeric order state id to a display label from string resources and an ARGB text color,
 * and returns them in a small mutable value object.
 */
package com.obbetia.skyshopping.util;

import android.content.Context;
import android.graphics.Color;

import com.obbetia.commen.ui.R;

public class OrderStatus {
  /**
   * Stays null unless getStatueValue matched an id.
   */
  String status;
  int color;
  
  public String getStatus() {
    return status;
  }
  
  public void setStatus(String status) {
    this.status = status;
  }
  
  public int getColor() {
    return color;
  }
  
  public void setColor(int color) {
    this.color = color;
  }
  
  /**
   * Ids 0 and 1 each get their own color, and ids 2 through 5 share white. Any other id, including
   * negative ones, returns an object whose status is null and whose color is 0, so the caller gets
   * a null label.
   */
  public static OrderStatus getStatueValue(Context context, int statueId){
    OrderStatus orderStatus = new OrderStatus();
    switch (statueId) {
    case 0:
      orderStatus.setColor(0xffff100a);
      orderStatus.setStatus(context.getResources().getString(R.string.order_state_0));
      break;
    case 1:
      orderStatus.setColor(0xffff9a20);
      orderStatus.setStatus(context.getResources().getString(R.string.order_state_1));
      break;
    case 2:
      orderStatus.setColor(Color.WHITE);
      orderStatus.setStatus(context.getResources().getString(R.string.order_state_2));
      break;
    case 3:
      orderStatus.setColor(Color.WHITE);
      orderStatus.setStatus(context.getResources().getString(R.string.order_state_3));
      break;
    case 4:
      orderStatus.setColor(Color.WHITE);
      orderStatus.setStatus(context.getResources().getString(R.string.order_state_4));
      break;
    case 5:
      orderStatus.setColor(Color.WHITE);
      orderStatus.setStatus(context.getResources().getString(R.string.order_state_5));
      break;
    default:
      break;
    }
    return orderStatus;
  }
}
