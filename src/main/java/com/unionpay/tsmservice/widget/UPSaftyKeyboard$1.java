/*
 * Handler callback that maps message codes 0, 1 and 2 to the owning keyboard's show, hide and
 * editor-change listeners.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1
  implements Handler.Callback
{
  final UPSaftyKeyboard keyboard;

  UPSaftyKeyboard$1(UPSaftyKeyboard paramUPSaftyKeyboard)
  {
    this.keyboard = paramUPSaftyKeyboard;
  }

  @Override
  public final boolean handleMessage(Message paramMessage)
  {
    boolean bool = true;
    switch (paramMessage.what)
    {
    case 0:
      if (this.keyboard.onShowListener != null)
        this.keyboard.onShowListener.onShow();
      break;
    case 1:
      if (this.keyboard.onHideListener != null)
        this.keyboard.onHideListener.onHide();
      // Runs after the hide listener, whether or not one is set.
      UPSaftyKeyboard.access$5000(this.keyboard);
      break;
    case 2:
      // arg1 carries the index of the editor that became active
      if (this.keyboard.onEditorChangeListener != null)
      {
        // The stored editor index changes only when a listener is registered.
        this.keyboard.currentEditor = paramMessage.arg1;
        this.keyboard.onEditorChangeListener.onEditorChanged(this.keyboard.currentEditor);
      }
      break;
    default:
      bool = false;
      break;
    }
    return bool;
  }
}
