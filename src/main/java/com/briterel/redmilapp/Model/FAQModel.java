package com.briterel.redmilapp.Model;

/**
 * One FAQ row (question and answer) as ViewFQL returns it; FAQAdapter shows and filters these.
 */
public class FAQModel {
    private String ques;
    private String ans;

    public String getQues() {
        return ques;
    }

    public void setQues(String ques) {
        this.ques = ques;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }
}
