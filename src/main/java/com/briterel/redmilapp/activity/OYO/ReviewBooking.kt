/*
 * Shows a summary of the chosen hotel, stay dates and guests, and works out the amount payable
 * before passing it to AskGst. onCreate reads the dates from SessionManager and the hotel and
 * pricing fields from StoreHotelDetails. It closes the screen if a required field is missing, and
 * otherwise fills the views and computes the convenience fee and total. The results are kept in
 * total_price and final_price. proceed_review_btn goes on only if onCreate produced a non-zero
 * amount, so the price block in onCreate must have completed first.
 */
package com.briterel.redmilapp.activity.OYO

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.briterel.redmilapp.R
import com.briterel.redmilapp.activity.all_class.BaseActivity

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class ReviewBooking : BaseActivity() {

    var start_date="";
    var end_date="";
    var no_days="";
    /**
     * Formatted total sent to AskGst; it stays null when the price block throws or is skipped.
     */
    var total_price:String?=null
    /**
     * Unrounded double sum, used only for the non-zero check in proceed_review_btn.
     */
    var final_price:Double=0.0;
    var session:SessionManager?=null
    var sessionhotel:StoreHotelDetails?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_booking)
        findViewById<TextView>(R.id.mallname).setText(getString(R.string.review_booking))
        val view = findViewById<View>(android.R.id.content)
        val contentView = (view as ViewGroup).getChildAt(0) as ViewGroup
        setupFooter(contentView)
        session=SessionManager(applicationContext)
        sessionhotel=StoreHotelDetails(applicationContext);

        val sessionDates = session!!.selectedDates
        val hotelSessionDetails = sessionhotel!!.hotelDetails

         start_date = sessionDates["startdate"].toString();
         end_date = sessionDates["enddate"].toString();
         no_days=sessionDates["no_of_days"].toString();

        val hotel_id=hotelSessionDetails["hotel_id"]
        val room_type=hotelSessionDetails["category"]
        val cgst=hotelSessionDetails["cgst"]
        val sgst=hotelSessionDetails["sgst"]
        val price=hotelSessionDetails["price"]
        val hotel_name=hotelSessionDetails["hotel_name"]
        val shortadd=hotelSessionDetails["short_add"]
        val hote_city=hotelSessionDetails["hote_city"]
        val room_count=hotelSessionDetails["noOfRooms"]
        val total_guest=hotelSessionDetails["total_guest"]
        val occtype=hotelSessionDetails["occtype"]
        val adult=hotelSessionDetails["adult"]
        val children=hotelSessionDetails["children"]
        val category_id=hotelSessionDetails["category_id"]
        val convfee=hotelSessionDetails["convfee"]
        val surcharge_type=hotelSessionDetails["surcharge_type"]
        val best_image=hotelSessionDetails["best_image"]


        // Only these seven keys are required. shortadd, convfee, best_image and the rest may be
        // null and are shown or parsed as they are.
        if (hotel_id != null && room_type != null && cgst != null && sgst != null && price != null && hotel_name != null && hote_city != null) {

            val url_new = "https://api.shopportal.example/$best_image"
            // Glide loads the image asynchronously, with full disk caching and no transform or
            // animation; if the load fails, the no_pr drawable is shown.
            Glide.with(this)
                .load(url_new.trim())
                .apply(
                    RequestOptions()
                        .disallowHardwareConfig()
                        .dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .error(R.drawable.no_pr)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                )
                .into(findViewById<ImageView>(R.id.image_view_hotel))

            findViewById<TextView>(R.id.hotel_name).setText(hotel_name)
            findViewById<TextView>(R.id.short_add).setText("#"+shortadd)
            findViewById<TextView>(R.id.city).setText(hote_city)
            findViewById<TextView>(R.id.check_inDate).setText(start_date)
            findViewById<TextView>(R.id.checkout_date).setText(end_date)
            // Only exactly "1" gets the singular label. Any other value gets "Nights", including
            // "null" when the key is absent, because toString on null gives that text.
            if(no_days.equals("1")){
                findViewById<TextView>(R.id.days).setText(no_days+" Night")
            }
            else
                findViewById<TextView>(R.id.days).setText(no_days+" Nights")

            findViewById<TextView>(R.id.room_type).setText(room_type+ " :")
            findViewById<TextView>(R.id.guest_details).setText(room_count+ " Rooms, "+total_guest+" Guests")

            findViewById<TextView>(R.id.hotel_charges).setText("₹ "+price)
            findViewById<TextView>(R.id.cgst_txt).setText("₹ "+cgst)
            findViewById<TextView>(R.id.sgsttxt).setText("₹ "+sgst)
                try {
                    // surcharge_type "false": convfee is a fixed amount; "true": convfee is a percentage of the price
                    if(surcharge_type.equals("false", ignoreCase = true)) {
                        var conv_fee_form: Double = java.lang.Double.parseDouble(convfee!!)
                        var base_price: Double = java.lang.Double.parseDouble(price)
                        var cgst_price: Double = java.lang.Double.parseDouble(cgst)
                        var sgst_price: Double = java.lang.Double.parseDouble(sgst)
                        final_price = base_price + cgst_price + sgst_price + conv_fee_form
                        val df = DecimalFormat("#.##");
                        df.setRoundingMode(RoundingMode.CEILING);
                        // BigDecimal.valueOf adds the decimal forms of the doubles, and the "#.##"
                        // pattern keeps at most two decimals, rounding up. For example, price
                        // 1000, cgst 60.5, sgst 60.5 and fixed fee 20.333 sum to 1141.333, which
                        // shows as "1141.34"; trailing zeros are dropped, so 1141.00 shows as
                        // "1141".
                        total_price = df.format(BigDecimal.valueOf(base_price).add(BigDecimal.valueOf(cgst_price)).add(BigDecimal.valueOf(sgst_price)).add(BigDecimal.valueOf(conv_fee_form))).toString();
                        findViewById<TextView>(R.id.total_price_txt).text = "₹ " + total_price
                        findViewById<TextView>(R.id.con_fee).setText("₹ " +df.format(conv_fee_form))
                    }
                    else if(surcharge_type.equals("true", ignoreCase = true)){
                            var conv_fee_form :Double = java.lang.Double.valueOf(convfee)
                                // Percentage case: price 1000 and convfee 2 give a fee of 1000 * 2
                                // / 100 = 20, so with cgst and sgst of 60 each the total is 1140.
                                conv_fee_form = (java.lang.Double.parseDouble(price) * conv_fee_form) / 100
                        var base_price :Double = java.lang.Double.parseDouble(price)
                        var cgst_price :Double = java.lang.Double.parseDouble(cgst)
                        var sgst_price :Double = java.lang.Double.parseDouble(sgst)
                        final_price = base_price + cgst_price + sgst_price +  conv_fee_form
                            val df = DecimalFormat("#.##");
                        df.setRoundingMode(RoundingMode.CEILING);
                            total_price = df.format(BigDecimal.valueOf(base_price).add(BigDecimal.valueOf(cgst_price)).add(BigDecimal.valueOf(sgst_price)).add(BigDecimal.valueOf(conv_fee_form))).toString();
                            findViewById<TextView>(R.id.total_price_txt).text = "₹ " + total_price

                            findViewById<TextView>(R.id.con_fee).setText("₹ " + df.format( conv_fee_form))
                        }
                    else
                    {
                        // Reached for any other surcharge_type, including null, because Kotlin's
                        // nullable equals returns false for null.
                        Toast.makeText(this,"Didn't set surcharge", Toast.LENGTH_SHORT).show()
                       finish();
                    }
                } catch (e: Exception) {
                    // A null convfee or a non-numeric amount throws inside the block. The screen
                    // stays open, but total_price stays null, so proceeding later is refused.
                    Toast.makeText(this," Exception Didn't set surcharge", Toast.LENGTH_SHORT).show()
                }

        }
        else{
            finish();
        }
    }

    fun proceed_review_btn(view: View){

        // The hotel details are read from storage again here instead of being reused from
        // onCreate.
        sessionhotel=StoreHotelDetails(applicationContext);

        val hotelSessionDetails = sessionhotel!!.hotelDetails

        val type_room_id=hotelSessionDetails["category_id"]
        // A missing or empty category_id ends the screen without going on to AskGst.
        if(type_room_id == null || type_room_id.toString().length==0|| type_room_id.equals("")) {
            Toast.makeText(this, "Unable to find Category id ", Toast.LENGTH_LONG).show()
            finish();
        }
        else{
            println("CATEGORY_ID "+type_room_id)
               // final_price is truncated to Int, so a total under 1, such as 0.75, counts as zero
               // and is refused just like a failed calculation.
               if(final_price.toInt()==0||total_price==null|| total_price.equals(""))
               {
                   Toast.makeText(this,"Something went wrong !!!",Toast.LENGTH_LONG).show()
                   finish();
               }
               else
               {
                // AskGst receives only the formatted total, under the "total_price" extra.
                startActivity(Intent(this,AskGst::class.java).putExtra("total_price",total_price.toString()))
               }



        }

    }

}
