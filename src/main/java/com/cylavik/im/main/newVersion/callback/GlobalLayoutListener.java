/*
 * On each global layout, reads the visible window height of the owner's root view and compares it
 * with the height the owning SoftKeyBoardListener stored last. The first reading, when the stored
 * height is 0, is only recorded. A drop of more than 200 pixels counts as the keyboard opening and
 * a rise of more than 200 as it closing; both store the new height. Changes of 200 or less leave
 * the stored height alone.
 */
package com.cylavik.im.main.newVersion.callback;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    private final SoftKeyBoardListener owner;

    GlobalLayoutListener(SoftKeyBoardListener owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        SoftKeyBoardListener.getRootView(owner).getWindowVisibleDisplayFrame(rect);
        int currentHeight = rect.height();
        System.out.println("" + currentHeight);
        // E.g. stored 1800 and current 1000 gives a drop of 800, which takes the keyboard-open
        // branch.
        if(SoftKeyBoardListener.getPreviousHeight(owner)==0){
            SoftKeyBoardListener.setPreviousHeight(owner,currentHeight);
        }else{
            if(SoftKeyBoardListener.getPreviousHeight(owner)==currentHeight){
                // visible height unchanged
            }else if(SoftKeyBoardListener.getPreviousHeight(owner)-currentHeight>200){
                //弹出的软键盘
                SoftKeyBoardListener.getListener(owner);
                // Storing the new height makes the next comparison relative to it: going from 1000
                // back to 1800 is a rise of 800, the keyboard-closed branch.
                SoftKeyBoardListener.setPreviousHeight(owner,currentHeight);
            }else if(currentHeight-SoftKeyBoardListener.getPreviousHeight(owner)>200){
                //关闭软键盘
                SoftKeyBoardListener.getListener(owner);
                SoftKeyBoardListener.setPreviousHeight(owner,currentHeight);
            }
        }
    }
}
