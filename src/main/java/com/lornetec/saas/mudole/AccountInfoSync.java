/*
 * Keeps the current account's company FAQ, common-link and private-FAQ data in step with messages
 * posted on the RxBus. startSync subscribes to three message types. Each handler serializes the
 * whole received message to JSON with GsonParse, stores it and its version on the Account from
 * ChatData, and saves that account through the account module. The three Disposable fields hold
 * the live subscriptions, so stopSync can cancel them, and one instance is shared through
 * getInstance.
 */
package com.lornetec.saas.mudole;

import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.util.RxBus;
import com.lornetec.saas.util.data_parse.json.GsonParse;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml816Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml827Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml892Message;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AccountInfoSync extends BaseModule {

    /**
     * Each Disposable is the handle of one RxBus subscription created in startSync. stopSync
     * disposes whichever handles are present.
     */
    private Disposable faqDisposable;
    private Disposable linkDisposable;
    private Disposable privateFaqDisposable;
    /**
     * Holder idiom: the JVM creates the single instance the first time getInstance touches this
     * class, and class initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final AccountInfoSync instance = new AccountInfoSync();
    }
    private AccountInfoSync() {
    }

    public void startSync() {
        // Dropping the earlier subscriptions first means a second startSync call leaves one
        // handler per message type rather than two.
        stopSync();
        faqDisposable = RxBus.getInstance().toFlowable(Xml816Message.class).subscribe(new Consumer<Xml816Message>() {
            @Override
            public void accept(@NonNull Xml816Message xml816Message) throws Exception {
                onFaqMessage(xml816Message);
            }
        });

        linkDisposable = RxBus.getInstance().toFlowable(Xml827Message.class).subscribe(new Consumer<Xml827Message>() {
            @Override
            public void accept(@NonNull Xml827Message xml827Message) throws Exception {
                onLinkMessage(xml827Message);
            }
        });
        privateFaqDisposable = RxBus.getInstance().toFlowable(Xml892Message.class).subscribe(new Consumer<Xml892Message>() {
            @Override
            public void accept(@NonNull Xml892Message xml892Message) throws Exception {
                onPrivateFaqMessage(xml892Message);
            }
        });
    }

    public void stopSync() {
        if (faqDisposable != null) {
            faqDisposable.dispose();
        }
        if (linkDisposable != null) {
            linkDisposable.dispose();
        }

        if (privateFaqDisposable != null) {
            privateFaqDisposable.dispose();
        }
    }

    public static AccountInfoSync getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Stores the whole message as JSON in the company FAQ field and its version next to it, then
     * persists the account, so the saved row carries both together.
     */
    private void onFaqMessage(@NonNull Xml816Message event) {
        String json = new GsonParse().to(event);
        Account account = ChatData.getInstance().getAccount();
        account.setCompanyFaq(json);
        account.setCompanyFaqVer(event.getVer());
        DatabaseManager.getInstance().getAccountModule().saveAccount(account);
    }

    /**
     * Same steps as onFaqMessage, but writing the common-link fields.
     */
    private void onLinkMessage(@NonNull Xml827Message event) {
        String json = new GsonParse().to(event);
        Account account = ChatData.getInstance().getAccount();
        account.setCommonlyUsedLink(json);
        account.setCommonlyUsedLinkVer(event.getVer());
        DatabaseManager.getInstance().getAccountModule().saveAccount(account);
    }

    /**
     * Same steps again for the private FAQ fields; the three handlers differ only in which pair of
     * Account fields they write.
     */
    private void onPrivateFaqMessage(@NonNull Xml892Message event) {
        String json = new GsonParse().to(event);
        Account account = ChatData.getInstance().getAccount();
        account.setPrivateFaq(json);
        account.setPrivateFaqVer(event.getVer());
        DatabaseManager.getInstance().getAccountModule().saveAccount(account);
    }
}
