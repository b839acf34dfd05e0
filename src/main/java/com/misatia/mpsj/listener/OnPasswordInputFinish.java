package com.misatia.mpsj.listener;

/**
 * Told when all digits of a PasswordView are entered.
 */
public interface OnPasswordInputFinish {
    void inputFinish();
}
