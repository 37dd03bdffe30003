package com.belretec.intent.common.dialog;

/**
 * Answer of a dialog built by DialogUtils: the positive button calls onConfirm, the negative one
 * onCancel.
 */
public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
