/*
 * Marker interface joining BaseListener; CollectRequestPresenter implements it, and it declares no
 * members of its own.
 */
package com.belretec.intent.modules.collect;

import com.belretec.intent.common.BaseListener;

interface CollectRequestContract extends BaseListener {
}
