/*
 * Response whose JSON "questions" array is read into faqList, alongside the basic response fields.
 */
package hu.alvetor.rossmann.bo.response.couponcenter;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bo.response.BasicResponse;

import java.util.ArrayList;

public class FAQResponse extends BasicResponse {

    @SerializedName("questions")
    public ArrayList<FAQ> faqList;
}
