// Part of the stand-in replacement of the app's backend (see StubServer): wallet, recharge, member cards, vouchers, ads and sharing.
package stubserver;

final class Wallet {
    private Wallet() {}

    static void routes(StubServer s) {
    }
}
