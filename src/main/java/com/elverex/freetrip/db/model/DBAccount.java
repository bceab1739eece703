/*
 * Caches Account objects in a local table as JSON text, one row per account, with the account id
 * used as the row id in the inherited mId. The constructor serializes an Account into the single
 * column. get and getAll read rows back through Model.load or a Select, parse the JSON and copy
 * the row id onto each parsed account.
 */
package com.elverex.freetrip.db.model;

import android.text.TextUtils;

import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Select;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.account.Account;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Account")
public class DBAccount extends Model {
    @Column(name = "accountString")
    private String accountString;

    public DBAccount() {
        super();
    }

    public DBAccount(Account account) {
        super();
        // The account id becomes the row id, which get(accountId) later loads by.
        this.mId = account.getAccountId();
        accountString = JsonUtils.bean2json(account);
    }

    public static Account get(long accountId) {
        DBAccount dbAccount = Model.load(DBAccount.class, accountId);
        if (dbAccount != null && !TextUtils.isEmpty(dbAccount.accountString)) {
            Account account = JsonUtils.json2bean(dbAccount.accountString, Account.class);
            if (account != null) {
                // The row id overrides whatever id the JSON held, so the returned account always
                // carries the key it was loaded by.
                account.setAccountId(dbAccount.mId);
            }
            return account;
        }
        return null;
    }
    
    /**
     * Rows with empty text, or whose JSON parses to null, are skipped; the result is an empty list
     * rather than null when nothing is usable.
     */
    public static List<Account> getAll(){
        List<DBAccount> dbAccounts = new Select().from(DBAccount.class).execute();
        
        List<Account> accounts = new ArrayList<Account>();
        if(dbAccounts != null){
            for (DBAccount dbAccount : dbAccounts) {
                if(dbAccount != null && !TextUtils.isEmpty(dbAccount.accountString)){
                    Account account = JsonUtils.json2bean(dbAccount.accountString, Account.class);
                    if (account != null) {
                        account.setAccountId(dbAccount.mId);
                    }else{
                        continue;
                    }
                    accounts.add(account);
                }
            }
        }
        
        return accounts;
    }
}
