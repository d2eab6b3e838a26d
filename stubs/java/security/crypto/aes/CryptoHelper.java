// Stand-in for the AES helper that SplashActivity uses to turn its hidden key into the config
// server's address. No registry serves it and the address is hidden on purpose, so this decodes
// nothing: decrypt hands back the address that the setting "config.server.address" gives on this
// machine, and throws where none is set.
package security.crypto.aes;

public class CryptoHelper {

    public static final String ADDRESS_SETTING = "config.server.address";

    public static CryptoHelper create(String key, String initKey, byte[] initVector) {
        return new CryptoHelper();
    }

    public String decrypt(String encrypted) throws Exception {
        String address = System.getProperty(ADDRESS_SETTING);
        if (address == null) {
            throw new Exception("No config server address: set " + ADDRESS_SETTING);
        }
        return address;
    }
}
