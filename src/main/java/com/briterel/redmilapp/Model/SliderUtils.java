package com.briterel.redmilapp.Model;

/**
 * One banner of an image slider: image URL, the page a tap opens (TargetPage) and, for reward-contest banners, the contest id.
 */
public class SliderUtils {
    private String sliderImageUrl;
    private String target;
    private String contestid;

    public String getSliderImageUrl() {
        return sliderImageUrl;
    }

    public void setSliderImageUrl(String sliderImageUrl) {
        this.sliderImageUrl = sliderImageUrl;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getContestid() {
        return contestid;
    }

    public void setContestid(String contestid) {
        this.contestid = contestid;
    }
}
