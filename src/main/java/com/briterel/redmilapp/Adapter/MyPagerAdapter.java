/*
 * Supplies the tab pages and titles for a ViewPager, choosing a fixed set of lead or loan
 * fragments from a service keyword given at construction. The constructor matches the keyword,
 * ignoring case, to set the page count. getItem and getPageTitle match it again to pick the
 * fragment and the label for a position, so all three must list the same services with the same
 * number of positions. Any keyword that is not recognised falls through to a default set of six
 * pages.
 */
package com.briterel.redmilapp.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.briterel.redmilapp.Fragments.ALLloan;
import com.briterel.redmilapp.Fragments.Allblpl;
import com.briterel.redmilapp.Fragments.CandT;
import com.briterel.redmilapp.Fragments.CarLoan;
import com.briterel.redmilapp.Fragments.Caservicelead;
import com.briterel.redmilapp.Fragments.CompanyIncorp_Fragment;
import com.briterel.redmilapp.Fragments.Digitalfarglead;
import com.briterel.redmilapp.Fragments.Fixeddepostielead;
import com.briterel.redmilapp.Fragments.GSTRegistration_Fragment;
import com.briterel.redmilapp.Fragments.GoldLoan;
import com.briterel.redmilapp.Fragments.Gstfillinglead;
import com.briterel.redmilapp.Fragments.ISOLEAD;
import com.briterel.redmilapp.Fragments.Insloanlead;
import com.briterel.redmilapp.Fragments.LAP;
import com.briterel.redmilapp.Fragments.LAS;
import com.briterel.redmilapp.Fragments.ODLimit;
import com.briterel.redmilapp.Fragments.PartnerFirmRegistration_Fragment;
import com.briterel.redmilapp.Fragments.Softwareserivlead;
import com.briterel.redmilapp.Fragments.Webservicelead;
import com.briterel.redmilapp.Fragments.digitalsignaturelead;
import com.briterel.redmilapp.Fragments.fssailead;
import com.briterel.redmilapp.Fragments.importexportleads;
import com.briterel.redmilapp.Fragments.itrbusilead;
import com.briterel.redmilapp.Fragments.itrsalriedlead;
import com.briterel.redmilapp.Fragments.msmelead;
import com.briterel.redmilapp.Fragments.onlineblpl;
import com.briterel.redmilapp.Fragments.onlineblpl2;
import com.briterel.redmilapp.Fragments.planFrag.AllRealloan;
import com.briterel.redmilapp.Fragments.tanlead;

public class MyPagerAdapter extends FragmentPagerAdapter {

    // Number of pages (tabs), set from the service type
    int number=6;
    /**
     * Compared with equalsIgnoreCase on every call, so it must be non-null; a null value makes the
     * constructor throw.
     */
    String service;
    Context context;
    public MyPagerAdapter(FragmentManager fm,String service) {

        // The base FragmentPagerAdapter keeps the fragments it creates in the given
        // FragmentManager and reattaches them when their pages return.
        super(fm);
        this.service=service;

        // These are separate ifs, but the keywords differ, so at most one matches. The counts are
        // caservice 11, loan 6, Homeloan, fd and instantloan 1 each, and onlineblpl 3; any other
        // keyword keeps the initial 6.
        if(service.equalsIgnoreCase("caservice")){
            number=11;
        }

        if(service.equalsIgnoreCase("loan")){
            number=6;
        }

        if(service.equalsIgnoreCase("Homeloan")){
            number=1;
        }

        if(service.equalsIgnoreCase("fd")){
            number=1;
        }

        if(service.equalsIgnoreCase("instantloan")){
            number=1;
        }

        if(service.equalsIgnoreCase("onlineblpl")){
            number=3;
        }


    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when the FragmentManager does not already hold a
        // fragment for the position, and each call creates a new instance. Example: the service
        // "LOAN" matches the loan branch, and position 3 yields CarLoan.
        if(service.equalsIgnoreCase("caservice")){

            if(position==0){
                return new itrbusilead();
            }else  if(position==1){
                return new itrsalriedlead();
            }else  if(position==2){
                return new fssailead();
            }else  if(position==3){
                return new msmelead();
            }else  if(position==4){
                return new Gstfillinglead();
            }else  if(position==5){
                return new importexportleads();
            }else  if(position==6){
                return new tanlead();
            }else  if(position==7){
                return new digitalsignaturelead();
            }else  if(position==8){
                return new CompanyIncorp_Fragment();
            }else  if(position==9){
                return new GSTRegistration_Fragment();
            }else  if(position==10){
                return new PartnerFirmRegistration_Fragment();
            }

        }else if(service.equalsIgnoreCase("loan")){

            // Six loan pages, matching the count of 6 the constructor sets for this keyword.
            if(position==0){
                return new AllRealloan();
            }else  if(position==1){
                return new LAP();

            }else  if(position==2){
                return  new LAS();

            }else  if(position==3){
                return  new CarLoan();

            }else  if(position==4){
                return new GoldLoan();

            }else  if(position==5){
                return new ODLimit();
            }

        }else if(service.equalsIgnoreCase("Homeloan")){

            if(position==0){
                return new ALLloan();
            }
        }
        else if(service.equalsIgnoreCase("fd")){

            if(position==0){
               return new Fixeddepostielead();
            }
        }
        else if(service.equalsIgnoreCase("instantloan")){

            if(position==0){
                return new Insloanlead();
            }

        }else if(service.equalsIgnoreCase("onlineblpl")){

            // Three pages, in the same order as the onlineblpl titles in getPageTitle.
            if(position==0){
                return new Allblpl();
            }else if(position==1){
                return new onlineblpl();
            }else if(position==2){
                return new onlineblpl2();
            }
        }else{

            // The default set for any other keyword, covering exactly the six positions that the
            // initial count of 6 allows.
            if(position==0){
                return new Caservicelead();
            }else  if(position==1){
                return new Softwareserivlead();
            }else  if(position==2){
                return new Webservicelead();
            }else  if(position==3){
                return new ISOLEAD();
            }else  if(position==4){
                return new CandT();
            }else  if(position==5){
                return new Digitalfarglead();
            }
        }
        // Reached only for a position beyond the branch's range, which getCount prevents as long
        // as the counts and branches stay aligned.
        return null;
    }


    // Returns the number of pages to be displayed in the ViewPager.
    @Override
    public int getCount() {
        // The ViewPager uses this to bound positions, so getItem and getPageTitle are asked only
        // for positions 0 to number minus one.
        return number;
    }


    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {

        // Titles use the same keyword matching as getItem, checked in a different order, which has
        // no effect because at most one keyword can match.
        if(service.equalsIgnoreCase("Homeloan")){
            if(position==0){
                return "Home Loan";
            }
        }else if(service.equalsIgnoreCase("instantloan")){
            if(position==0){
                return "Instant Loan";
            }
        }
        else if(service.equalsIgnoreCase("fd")){
            if(position==0){
                return "Fixed Deposit";
            }
        } else if(service.equalsIgnoreCase("onlineblpl")){
            if(position==0){
                // This first title keeps its trailing space as written.
                return "All ";
            }else if(position==1){
                return "Business Loan";
            }else if(position==2){
                return "Personal Loan";
            }
        } else if(service.equalsIgnoreCase("loan")){
             if(position==0){
                return "All Loan";
            }else if (position == 1) {
                return "LAP";
            } else if (position == 2) {
                return "LAS";
            }else if (position == 3) {
                return "Car Loan";
            }else if (position == 4) {
                return "Gold Loan";
            }else if (position == 5) {
                 return "OD Limit";
             }
        } else if(service.equalsIgnoreCase("caservice")){
            if(position==0){
                return "ITR Business";
            }else  if(position==1){
                return "ITR Salried";
            }else  if(position==2){
                return "FSSAI";
            }else  if(position==3){
                return "MSME";
            }else  if(position==4){
                return "GST Fill";
            }else  if(position==5){
                return "Import Export";
            }else  if(position==6){
                return "TAN";
            }else  if(position==7){
                return "DIGITAL Signature";
            }else  if(position==8){
                return "Company Incorporation";
            }else  if(position==9){
                return "GST Registration";
            }else  if(position==10){
                return "Firm Registration";
            }

        }else{
            // Titles for the default set of six pages, used for any unrecognised keyword.
            if(position==0){
                return "ALL";
            }else  if(position==1){
                return "SOFTWARE";
            }else  if(position==2){
                return "WEB DEVLOPMENT";
            }else  if(position==3){
                return  "ISO SERVICES";
            }else  if(position==4){
                return  "C&T";
            }else  if(position==5){
                return  "DIGITAL MARKETING";
            }
        }
        // A null title is returned only for positions outside the branch's range.
        return null;
    }

}
