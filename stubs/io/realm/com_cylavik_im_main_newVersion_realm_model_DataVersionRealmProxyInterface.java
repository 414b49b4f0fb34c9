// Realm's generated proxy interface for the model class DataVersion (Realm Java's annotation processor is
// not run): one getter and one setter per stored field, in the generated form.
package io.realm;

public interface com_cylavik_im_main_newVersion_realm_model_DataVersionRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$emplId();
    public void realmSet$emplId(String value);
    public String realmGet$deviceType();
    public void realmSet$deviceType(String value);
    public String realmGet$deviceNumber();
    public void realmSet$deviceNumber(String value);
    public String realmGet$curVersion();
    public void realmSet$curVersion(String value);
    public boolean realmGet$returnId();
    public void realmSet$returnId(boolean value);
    public int realmGet$controlVersion();
    public void realmSet$controlVersion(int value);
    public int realmGet$emplInfoVersion();
    public void realmSet$emplInfoVersion(int value);
    public int realmGet$menuVersion();
    public void realmSet$menuVersion(int value);
    public int realmGet$welcomeImgVersion();
    public void realmSet$welcomeImgVersion(int value);
    public int realmGet$disabled();
    public void realmSet$disabled(int value);
    public int realmGet$deviceInfoCollectVersion();
    public void realmSet$deviceInfoCollectVersion(int value);
    public int realmGet$reqUrlVersion();
    public void realmSet$reqUrlVersion(int value);
    public String realmGet$appVersion();
    public void realmSet$appVersion(String value);
}
