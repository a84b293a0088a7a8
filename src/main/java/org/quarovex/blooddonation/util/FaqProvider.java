/*
 * Builds the fixed FAQ content from string resources: thirteen questions, each mapped to a
 * one-item list holding its answer. The result suits an expandable list in which questions are
 * groups and answers are children.
 */
package org.quarovex.blooddonation.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.quarovex.blooddonation.R;

/**
 * Provides Static FAQ data to load into FaQ Fragment
 */

public class FaqProvider {

    /**
     * Kept from the constructor and used on every getFaqs call to resolve strings, so it must
     * still be valid when getFaqs runs.
     */
    Context context;

    public FaqProvider(Context context) {
        this.context = context;
    }

    /**
     * Returns a new map on each call. Answer faN pairs with question fqN; for example, the text of
     * fq3 keys a list containing only the text of fa3. The map keeps no insertion order, and if
     * two questions had identical text, the later put would replace the earlier entry.
     */
    public HashMap<String,List<String>> getFaqs(){
        HashMap<String,List<String>> faqInfo = new HashMap<String, List<String>>();

        // Each answer is wrapped in its own list because the map's values are lists of children
        // per question.
        List<String> data1=new ArrayList<>();
        data1.add(context.getResources().getString(R.string.fa1));

        List<String> data2=new ArrayList<>();
        data2.add(context.getResources().getString(R.string.fa2));

        List<String> data3=new ArrayList<>();
        data3.add(context.getResources().getString(R.string.fa3));

        List<String> data4=new ArrayList<>();
        data4.add(context.getResources().getString(R.string.fa4));

        List<String> data5=new ArrayList<>();
        data5.add(context.getResources().getString(R.string.fa5));

        List<String> data6=new ArrayList<>();
        data6.add(context.getResources().getString(R.string.fa6));

        List<String> data7=new ArrayList<>();
        data7.add(context.getResources().getString(R.string.fa7));

        List<String> data8=new ArrayList<>();
        data8.add(context.getResources().getString(R.string.fa8));

        List<String> data9=new ArrayList<>();
        data9.add(context.getResources().getString(R.string.fa9));

        List<String> data10=new ArrayList<>();
        data10.add(context.getResources().getString(R.string.fa10));

        List<String> data11=new ArrayList<>();
        data11.add(context.getResources().getString(R.string.fa11));

        List<String> data12=new ArrayList<>();
        data12.add(context.getResources().getString(R.string.fa12));

        List<String> data13=new ArrayList<>();
        data13.add(context.getResources().getString(R.string.fa13));

        // Keys are the resolved question texts, not resource ids, so the map reflects the current
        // locale's strings.
        faqInfo.put(context.getString(R.string.fq1),data1);
        faqInfo.put(context.getString(R.string.fq2),data2);
        faqInfo.put(context.getString(R.string.fq3),data3);
        faqInfo.put(context.getString(R.string.fq4),data4);
        faqInfo.put(context.getString(R.string.fq5),data5);
        faqInfo.put(context.getString(R.string.fq6),data6);
        faqInfo.put(context.getString(R.string.fq7),data7);
        faqInfo.put(context.getString(R.string.fq8),data8);
        faqInfo.put(context.getString(R.string.fq9),data9);
        faqInfo.put(context.getString(R.string.fq10),data10);
        faqInfo.put(context.getString(R.string.fq11),data11);
        faqInfo.put(context.getString(R.string.fq12),data12);
        faqInfo.put(context.getString(R.string.fq13),data13);

        return faqInfo;
    }
}
