package com.jalbemex.eia;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the error on the message title's layout once the title changes.
 */
class ClearTitleErrorWatcher implements TextWatcher {
	final SaveMessageListener owner;

	ClearTitleErrorWatcher(final SaveMessageListener owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.titleLayout.setError(null);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
