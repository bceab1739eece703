/*
 * Single callback that receives the id of the clicked view.
 */
package com.elverex.freetrip.util.listener;

public interface ItemBtnOnClickListener
{
    public void onClickItemBtn(int viewId);
}
