/*
 * Adds FAQ suggestions and emoticon rendering to the input view config. While ChatData's auto-FAQ
 * switch is on, each text change is matched against the logged-in account's company and private
 * FAQ lists, and the matches go to ChattingView.showFaqSuggestions. The lists are parsed with
 * GsonParse from strings stored on the account. Parsed lists sit in static weak references shared
 * by all instances, and are parsed again after the garbage collector clears them.
 */
package com.lornetec.saas.activity;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;

import com.lornetec.emotioinviewlibrary.EmoticonConfig;
import com.lornetec.inputviewlibrary.config.BaseInputViewConfig;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.FAQ;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.mudole.EmojiManager;
import com.lornetec.saas.util.data_parse.json.GsonParse;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml816Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml892Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import live800.com.multipanellibrary.BaseMultiPanelConfig;

public class FaqInputConfig extends BaseInputViewConfig {
    /**
     * Static, so parsed FAQs outlive one screen while memory allows. The WeakReference lets them
     * be collected and rebuilt on the next lookup.
     */
    private static WeakReference<Xml816Message> companyFaqCache;
    private static WeakReference<Xml892Message> privateFaqCache;

    ChattingView chattingView;
    private VisitorInfo visitorInfo;

    public FaqInputConfig(BaseMultiPanelConfig multiPanelConfig, EmoticonConfig emoticonConfig, ChattingView chattingView) {
        super(multiPanelConfig, emoticonConfig);

        this.chattingView = chattingView;
        // Visitor info is read once here and kept for emoticon rendering.
        this.visitorInfo = chattingView.getVisitorInfo();
    }

    @Override
    public void onTextChange(String text) {
        // With auto-FAQ off, no matching runs and the view gets no suggestion call, not even an
        // empty one.
        if (!ChatData.getInstance().isAutoFaq()) {
            return;
        }

        // An empty text gives an empty list, which is still passed to the view.
        ArrayList<String> faqList = findMatchingFaqs(text);
        chattingView.showFaqSuggestions(faqList, text);
    }

    @Override
    public SpannableString onContent2Emoticon(String content) {
        // Falls back to an empty imtp when visitor info is missing.
        String imtp = "";
        if (visitorInfo != null) {
            imtp = visitorInfo.getImtp();
        }
        return EmojiManager.getInstance().toSpannable(false, content, imtp);
    }

    @Override
    public void onSelectFaq(String content) {
    }

    /**
     * Parses the company FAQ from the account when the cache is empty or cleared. With no account
     * it returns null and caches nothing, so the next call tries again. A null parse result is
     * stored as a reference to null, which also counts as a miss next time.
     */
    private Xml816Message getCompanyFaq() {
        if (companyFaqCache == null || companyFaqCache.get() == null) {
            GsonParse gsonParse = new GsonParse();
            Account account = ChatData.getInstance().getAccount();
            if (account == null) {
                return null;
            }
            Xml816Message xml816Message = gsonParse.from(account.getCompanyFaq(), Xml816Message.class);
            companyFaqCache = new WeakReference<Xml816Message>(xml816Message);
        }
        return companyFaqCache.get();
    }

    /**
     * Same caching rules as getCompanyFaq, applied to the account's private FAQ.
     */
    private Xml892Message getPrivateFaq() {
        if (privateFaqCache == null || privateFaqCache.get() == null) {
            GsonParse gsonParse = new GsonParse();
            Account account = ChatData.getInstance().getAccount();
            if (account == null) {
                return null;
            }
            Xml892Message xml892Message = gsonParse.from(account.getPrivateFaq(), Xml892Message.class);
            privateFaqCache = new WeakReference<Xml892Message>(xml892Message);
        }
        return privateFaqCache.get();
    }

    /**
     * Collects FAQ texts that contain the target but are not equal to it, company entries first
     * and then private ones, each in list order. Duplicates across the two lists are kept.
     * Example: target "refund" matches "refund policy" but not "refund" itself, and the match is
     * case-sensitive because String.contains is.
     */
    @NonNull
    private ArrayList<String> findMatchingFaqs(String target) {
        if (TextUtils.isEmpty(target)) {
            return new ArrayList<String>(0);
        }

        ArrayList<String> results = new ArrayList<>();
        Xml816Message companyFaq = getCompanyFaq();
        if (companyFaq != null) {
            ArrayList<FAQ> faqs = companyFaq.getFaqApis();
            if (faqs != null && faqs.size() != 0) {
                for (int i = 0; i < faqs.size(); i++) {
                    FAQ faq = faqs.get(i);
                    // Null entries and entries with empty content are skipped.
                    if (faq == null) {
                        continue;
                    }
                    String content = faq.getContent();
                    if (!TextUtils.isEmpty(content) && content.contains(target) && !content.equals(target)) {
                        results.add(content);
                    }
                }
            }
        }

        Xml892Message privateFaq = getPrivateFaq();
        if (privateFaq != null) {
            ArrayList<FAQ> faqs = privateFaq.getFaqApis();
            if (faqs != null && faqs.size() != 0) {
                for (int i = 0; i < faqs.size(); i++) {
                    FAQ faq = faqs.get(i);
                    if (faq == null) {
                        continue;
                    }
                    String content = faq.getContent();
                    if (!TextUtils.isEmpty(content) && content.contains(target) && !content.equals(target)) {
                        results.add(content);
                    }
                }
            }
        }

        return results;
    }

}
