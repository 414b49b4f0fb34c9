/*
 * Callback that receives the name of the expression a user picked.
 */
package com.cylavik.im.main.widget.chatpanel.panelbuilder;

public interface IExpressionItemClickListener {

   void onExpressionClick(String expName);
}
