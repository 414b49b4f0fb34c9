// Realm's generated proxy interface for the model class ImageConfig (Realm Java's annotation processor is
// not run): one getter and one setter per stored field, in the generated form.
package io.realm;

public interface com_cylavik_im_main_newVersion_realm_model_ImageConfigRealmProxyInterface {
    public String realmGet$disabled();
    public void realmSet$disabled(String value);
    public String realmGet$imgUrl();
    public void realmSet$imgUrl(String value);
    public String realmGet$moduleCode();
    public void realmSet$moduleCode(String value);
    public String realmGet$color();
    public void realmSet$color(String value);
    public String realmGet$graphiclink();
    public void realmSet$graphiclink(String value);
    public int realmGet$sort();
    public void realmSet$sort(int value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$androidUrl();
    public void realmSet$androidUrl(String value);
}
