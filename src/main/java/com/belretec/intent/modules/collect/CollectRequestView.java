/*
 * Callbacks CollectRequestPresenter uses to fill the payer views and start the request;
 * CollectRequestActivity implements them.
 */
package com.belretec.intent.modules.collect;

import com.belretec.intent.common.StringProvider;
import com.belretec.intent.common.data.models.AppLocalData;

interface CollectRequestView extends StringProvider {
  void setPayerName(String payerName);

  void showData(AppLocalData data);

  void setPayerVpa(String payerVa);
}
