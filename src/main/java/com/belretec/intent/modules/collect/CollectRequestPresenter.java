/*
 * Holds the collect request data for CollectRequestActivity and pushes it to the view.
 */
package com.belretec.intent.modules.collect;

import com.belretec.intent.common.data.models.AppLocalData;

public class CollectRequestPresenter implements CollectRequestContract {
  private CollectRequestView view;

  private AppLocalData data;

  public CollectRequestPresenter(CollectRequestView collectRequestActivity) {
    this.view = collectRequestActivity;
  }

  public AppLocalData getData() {
    return data;
  }

  /**
   * Order matters: payer VPA and name are shown first, then showData starts the network request.
   * data must be non-null, and getData returns null until this has run.
   */
  public void setData(AppLocalData data) {
    this.data = data;
    view.setPayerVpa(data.payerVA);
    view.setPayerName(this.data.payerName);
    view.showData(data);
  }
}
