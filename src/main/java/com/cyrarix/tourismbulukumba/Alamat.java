/*
 * Gathers the addresses the app requests data from as static strings: most are paths appended to
 * the LINK_UTAMA base, while the weather query and icon folder point at OpenWeatherMap. The
 * derived fields are built by string concatenation when the class initializes.
 */
package com.cyrarix.tourismbulukumba;

public class Alamat {
    public static final String LINK_UTAMA = "http://api.portal.example/api/";
    /**
     * MainActivity requests this address as it stands; the query fixes the city and asks for
     * metric units, so temperatures come back in Celsius.
     */
    public static String LINK_WEATHER = "http://api.openweathermap.org/data/2.5/weather?q=palu,id&units=metric&APPID=YOUR_OPENWEATHERMAP_APP_ID";
    /**
     * A folder rather than a full address: callers add an icon code and ".png" to it, as
     * MainActivity does.
     */
    public static String LINK_WEATHER_ICON = "http://openweathermap.org/img/w/";
    public static String CURRENCY_CODE = "USD";
    public static String LINK_CURRENCY = "https://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20csv%20where%20url%3D%22http%3A%2F%2Ffinance.yahoo.com%2Fd%2Fquotes.csv%3Fe%3D.csv%26f%3Dc4l1%26s%3D";

    public static String LINK_CURRENCY_EUR = "https://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20csv%20where%20url%3D%22http%3A%2F%2Ffinance.yahoo.com%2Fd%2Fquotes.csv%3Fe%3D.csv%26f%3Dc4l1%26s%3DEURIDR%3DX%22%3B&format=json&diagnostics=true&callback=";

    public static String LINK_MAP = "http://maps.portal.example/sys/index.php/ios/map/";
    public static String LINK_GAMBAR = "http://images.portal.example/sys/assets/modul_images/deskripsi/";
    /**
     * Evaluated once at class initialization; LINK_UTAMA is final, so every value built here
     * starts from that same base.
     */
    public static final String LINK_HOTSPOT = LINK_UTAMA + "hotspot";
    public static String LINK_INFO_ATM = LINK_UTAMA+"atm";
    public static String LINK_INFO_EDUCATION = LINK_UTAMA+"education";
    public static String LINK_INFO_MEDICAL = LINK_UTAMA+"medical";
    public static String LINK_INFO_MONEY_CHANGER = LINK_UTAMA+"money_changer";
    public static String LINK_INFO_PUBLIC_SERVICE = LINK_UTAMA+"public_service";

    public static String LINK_TRANSPORT_AIRPORT = LINK_UTAMA+"airport";
    public static String LINK_TRANSPORT_BUS = LINK_UTAMA+"bus";
    public static String LINK_TRANSPORT_PUBLIC_TRANSPORT = LINK_UTAMA+"ptpt";
    public static String LINK_TRANSPORT_TAXI = LINK_UTAMA+"taxi";
    public static String LINK_TRANSPORT_TRAVEL_AGENT = LINK_UTAMA+"travel_agent";

    public static String LINK_OFFER = LINK_UTAMA+"offer";
    public static String LINK_BANNER = LINK_UTAMA+"banner";

    /**
     * The first two use get_sub_by_category while the three below use get_by_sub_category; the
     * trailing numbers are sent unchanged.
     */
    public static String LINK_CATEGORY_ACCOMODATION = LINK_UTAMA+"tes/get_sub_by_category/1/39";
    public static String LINK_CATEGORY_ENTERTAINMENT = LINK_UTAMA+"tes/get_sub_by_category/1/40";
    public static String LINK_CATEGORY_CULINARY = LINK_UTAMA+"tes/get_by_sub_category/1/38";
    public static String LINK_CATEGORY_SHOP = LINK_UTAMA+"tes/get_by_sub_category/1/41";
    public static String LINK_CATEGORY_SALON = LINK_UTAMA+"tes/get_by_sub_category/1/42";


    public static final int PAGE_NUMBER = 1;
}
