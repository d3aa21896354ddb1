package cn.pelvidor.ol.commonimpl;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框文字变化 空实现，按需重写
 */
public class EditTextChangeListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
