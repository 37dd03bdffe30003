/*
 * Declares the app's HTTP endpoints for Retrofit, which builds an implementation that turns each
 * method into a request against the path in its annotation. Most calls post a Gson JsonObject or a
 * typed request model as the body. A few send form fields, upload a multipart file, or take a full
 * URL. Each method returns an unexecuted Call that the caller must run synchronously or enqueue
 * before anything is sent.
 */
package com.briterel.redmilapp.retrofit;

import com.google.gson.JsonObject;
import com.briterel.redmilapp.activity.AccountOpening.ModelAccount.ModelReports;
import com.briterel.redmilapp.activity.MyOffer.ModelOffers;
import com.briterel.redmilapp.activity.bbps.BbpsModel.ModelFetchBill;
import com.briterel.redmilapp.activity.bbps.BbpsModel.ModelOperator;
import com.briterel.redmilapp.activity.business_solution.ca_service.companyIncorporation.RequestModelCompanyIncorp;
import com.briterel.redmilapp.activity.business_solution.ca_service.gstregistration.RequestGST_Model;
import com.briterel.redmilapp.activity.business_solution.ca_service.importexport.RequestImport_Model;
import com.briterel.redmilapp.activity.business_solution.ca_service.importexport.ResponseForAll;
import com.briterel.redmilapp.activity.business_solution.ca_service.partnerFirmIncorporation.RequestModelPartnershipFirm;
import com.briterel.redmilapp.activity.pan_card.ModelPurchaseReport.PurchaseReportModel;
import com.briterel.redmilapp.activity.prepaid.model_prepaid.ModelCheckUser;
import com.briterel.redmilapp.refer_earn.MyCountModel;
import com.briterel.redmilapp.refer_earn.ReferResponse;
import com.briterel.redmilapp.score.ScorePjo;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Each Call can be executed only once; to repeat a request, clone it or call the method again.
 */
public interface interfaceAPI {

    /**
     * Only a few endpoints map the reply to a model class; the rest return a raw ResponseBody,
     * which the caller must read and parse itself and close afterwards.
     */
    @POST("GetBBPSBillsTmp")
    Call<ModelFetchBill> FetchBbpsBill(@Body JsonObject jsonObject);
    @POST("BbpsBillerByState")
    Call<ModelOperator> getBillersApi(@Body JsonObject jsonObject);
    @POST("BillValidationTmp")
    Call<ResponseBody> billValidate(@Body JsonObject jsonObject);
    @POST("GetCapcha")
    Call<ResponseBody> getCaptcha(@Body JsonObject jsonObject);
    @POST("CCF")
    Call<ResponseBody> FetchCCF(@Body JsonObject jsonObject);
    @POST("SendSMSForAdvanceCreditLimit")
    Call<ResponseBody> sendSMSforCredit(@Body JsonObject jsonObject);
    @POST("CreditLimitInAdvanceWallet")
    Call<ResponseBody> creditAdvanceLimit(@Body JsonObject jsonObject);
    /**
     * Takes no parameters, so the POST goes out with no request body.
     */
    @POST("BbpsStates")
    Call<ResponseBody> getStates();
    @POST("GetPanCardStateDetails")
    Call<ResponseBody> getPanStates(@Body JsonObject jsonObject);
    @POST("MakeCouponRequest")
    Call<ResponseBody> MakeCouponRequest(@Body JsonObject jsonObject);
    @POST("GetCouponRequestStatus")
    Call<ResponseBody> GetCouponRequestStatus(@Body JsonObject jsonObject);
    @POST("GetCouponRequestReports")
    Call<PurchaseReportModel.StausModel> GetCouponRequestReports(@Body JsonObject jsonObject);
    /**
     * The four CA-service requests post their own request model classes, but all four replies are
     * read into the shared ResponseForAll type.
     */
    @POST("GSTREGISTRATION")
    Call<ResponseForAll> getGSTRegistration(@Body RequestGST_Model requestModelGSTRegister);
    @POST("IMPORTEXPORTLICENCE")
    Call<ResponseForAll> getImport(@Body RequestImport_Model requestImport_model);
    @POST("COMPANYINCORPORATION")
    Call<ResponseForAll> companyIncorporation(@Body RequestModelCompanyIncorp requestModelCompanyIncorp);
    @POST("Partnershipfirmincorporation")
    Call<ResponseForAll> partnerFirm(@Body RequestModelPartnershipFirm requestModelPartnershipFirm);
    @POST("CheckUaerForPrepaidCard")
    Call<ModelCheckUser> checkUserPrepaid(@Body JsonObject jsonObject);
    @POST("PanCardUTIAgentOnBoard")
    Call<ResponseBody> PanCardUTIAgentOnBoard(@Body JsonObject jsonObject);
    @POST("GetUserWiseOfferDetails")
    Call<ModelOffers> getOffers(@Body JsonObject jsonObject);
    /**
     * Form-encoded: the four strings are sent as Userid, Amount, ScoreId and Wallet fields rather
     * than as a JSON body, and the reply is read into ScorePjo.
     */
    @FormUrlEncoded
    @POST("CS_Payment")
    Call<ScorePjo> getScore(@Field("Userid") String userId,
                            @Field("Amount") String amount,
                            @Field("ScoreId") String ScoreId,
                            @Field("Wallet") String Wallet);

    @POST("ActivateOffer")
    Call<ResponseBody> activateOffer(@Body JsonObject jsonObject);
    /**
     * Both referral calls send the same two form fields, UserId and checksum; only the path and
     * the reply type differ.
     */
    @FormUrlEncoded
    @POST("R_E_RedirectUrl")
    Call<ReferResponse> getReferLink(@Field("UserId") String UserId,
                            @Field("checksum") String checksum);
    @FormUrlEncoded
    @POST("GetMyTeamMemberCount")
    Call<MyCountModel> myteamMember(@Field("UserId") String UserId,
                                    @Field("checksum") String checksum);

    /**
     * The caller builds the MultipartBody.Part, including its form-data name and file name; the
     * interface only attaches it to the request.
     */
    @Multipart
    @POST("FileUploading/UploadFile")
    Call<UploadFile> uploadfile(@Part MultipartBody.Part file);
    /**
     * The given string replaces the relative path; if it is an absolute URL, it also overrides the
     * base URL. UploadFile and MailRes have no import, so they come from this package.
     */
    @GET
    Call<MailRes> getMailSent(@Url String s);

    /**
     * Like uploadfile, this sends one caller-built part, but the reply comes back raw.
     */
    @Multipart
    @POST("UploadVideoEYCDocs")
    Call<ResponseBody> uploadMulFile(@Part MultipartBody.Part file);
    @POST("GetHDFCAccountOpeningData")
    Call<ModelReports> GetHDFCAccountOpeningData(@Body JsonObject jsonObject);
    @POST("ShowVideoKYCImageVideo")
    Call<ResponseBody> requestVideoThumb_Video(@Body JsonObject jsonObject);
    @POST("UpdateVideoKYCData")
    Call<ResponseBody> UpdateVideoKYCData(@Body JsonObject jsonObject);
    @POST("FinalUpdateOffer")
    Call<ResponseBody> refreshOffer(@Body JsonObject jsonObject);
    @POST("DistributerSheet")
    Call<ResponseBody> fetchCommission(@Body JsonObject jsonObject);
    @POST("SeatSellerBookingDetails/Id")
    Call<ResponseBody> manageBusBooking(@Body JsonObject jsonObject);

}
