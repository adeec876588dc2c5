package cn.fendedex.assistant.stub;

/** account.*, sms.* (login, register, passwords, profile, SMS codes; use Users for accounts, tokens and codes) */
public final class AccountMethods {
    private AccountMethods() {
    }

    public static void register(Api api) {
    }
}
