/*
 * Stand-in for XPopup (com.lxj.xpopup, not served): confirm and loading popups built on Android's
 * AlertDialog.
 */
package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        /**
         * A dialog has no navigation bar of its own, so this changes nothing here.
         */
        public Builder hasNavigationBar(boolean hasNavigationBar) {
            return this;
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                       CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                       OnCancelListener cancelListener, boolean isHideCancel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(confirmBtnText == null ? "确定" : confirmBtnText, (dialog, which) -> {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    });
            if (!isHideCancel) {
                builder.setNegativeButton(cancelBtnText == null ? "取消" : cancelBtnText, (dialog, which) -> {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                });
            }
            return create(builder);
        }

        public BasePopupView asLoading(CharSequence title) {
            // Unlike XPopup's loading popup with its spinner, this is a plain untitled dialog that
            // shows the text as its message.
            return create(new AlertDialog.Builder(context).setMessage(title));
        }

        private BasePopupView create(AlertDialog.Builder builder) {
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
            // Android cancels on an outside touch only while the dialog is cancelable, so false
            // here also blocks outside touches, unlike XPopup, where the two settings are
            // independent.
            dialog.setCancelable(dismissOnBackPressed);
            return new BasePopupView(dialog);
        }
    }
}
