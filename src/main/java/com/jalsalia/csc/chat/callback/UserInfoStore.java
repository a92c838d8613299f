/*
 * Supplies and saves the account whose number and token requests use.
 */
package com.jalsalia.csc.chat.callback;

import com.jalsalia.csc.chat.vo.UAAccount;

public interface UserInfoStore {

	UAAccount getUserInfo();

	void storeUserData(UAAccount uaAccount);
}
