/*
 * Maps one product element and turns its raw fields into display values. The price string may pack
 * an old price, a current price and a discount separated by underscores, which getRemise, getPrice
 * and getOldPrice unpack. The image id string packs image numbers separated by dashes, which the
 * image getters turn into URLs built from Config. getDate_ajout parses the add date, which
 * isNouveau uses to flag recent products, and equality uses only the id.
 */
package com.solrefen.unvierspromo.core;

import android.util.Log;

import com.solrefen.utils.Config;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "product", strict = false)
public class Produit implements Serializable {
    private static final long serialVersionUID = -5967036769873347235L;
    @Element(name = "id", required = false)
    private int id;

    public String getShipping_cost() {
        return shipping_cost;
    }

    public void setShipping_cost(String shipping_cost) {
        this.shipping_cost = shipping_cost;
    }

    /**
     * Has no XML annotation, so it is set only through setQuantite and never from the reply.
     */
    private int quantite;

    public int getQuantite() {
        return quantite;
    }

    public void setQuantite(int quantite) {
        this.quantite = quantite;
    }

    @Element(name = "additional_shipping_cost", required = false)
    private String shipping_cost;
    @Element(name = "id_category_default", required = false)
    private String categorie;
    @Element(name = "id_manufacturer", required = false)
    private String marque;
    @ElementList(name = "name", required = false)
    private List<Name> names;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategorie() {
        // Maps the category value "Accueil" to an empty string. A product without a category
        // (the element is optional) gives null.
        return "Accueil".equals(this.categorie) ? "" : this.categorie;
    }

    public void setCategorie(String categorie) {
        this.categorie = categorie;
    }

    public String getMarque() {
        return this.marque;
    }

    public void setMarque(String marque) {
        this.marque = marque;
    }

    public boolean IsEnAvant() {
        // True only when cache_default_attribute equals exactly 15.
        return this.isAvant == 15;
    }

    public void setIsAvant(int isAvant) {
        this.isAvant = isAvant;
    }

    @Element(name = "cache_default_attribute")
    private int isAvant;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public List<Name> getNames() {
        return this.names == null ? new ArrayList<Name>() : this.names;
    }

    public void setNames(List<Name> names) {
        this.names = names;
    }

    @Element(name = "id_default_image", required = false)
    private String idImage;

    public String getIdImage() {
        return idImage;
    }

    public void setIdImage(String idImage) {
        this.idImage = idImage;
    }

    @Element(name = "date_add")
    private String date_ajout;

    public Calendar getDate_ajout() {
        // Keeps the part before the first space and splits it on dashes into year, month and day.
        // date_ajout must be non-null and hold three numeric parts, or this throws.
        String date[] = this.date_ajout.split(" ")[0].split("-");
        Calendar d = Calendar.getInstance();
        // Calendar months count from zero, hence the minus one. Hour, minute and second stay those
        // of the current time from getInstance.
        d.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        return d;
    }

    public void setDate_ajout(String date_ajout) {
        this.date_ajout = date_ajout;
    }

    @ElementList(name = "description", required = false)
    private List<Description> descriptions;

    public List<Description> getDescriptions() {
        return this.descriptions == null ? new ArrayList<Description>(0)
                : this.descriptions;
    }

    public void setDescriptions(List<Description> descriptions) {
        this.descriptions = descriptions;
    }

    public String getDefaultImage() {
        // Uses only the first dash-separated number: idImage "7-8-9" gives SERVER_URL_IMG_PRODUCT
        // + id + "/7" + IMG_AUTH. idImage must be non-null.
        return Config.SERVER_URL_IMG_PRODUCT
                + this.id
                + "/"
                + idImage.split("-")[0]
                + Config.IMG_AUTH;

    }

    public String getDefaultImageRe() {
        return getDefaultImage();
    }

    public String[] getOtherImages() {
        // Builds one URL per part after the first, so "7-8-9" gives two URLs, for 8 and 9, and "7"
        // gives an empty array.
        String[] urls = new String[idImage.split("-").length - 1];
        for (int i = 1; i < idImage.split("-").length; i++) {
            urls[i - 1] = Config.SERVER_URL_IMG_PRODUCT
                    + id + "/" + idImage.split("-")[i]
                    + Config.IMG_AUTH;
        }
        Log.i("urlSize", "" + urls.length);
        return urls;
    }

    public String[] getOtherImagesRe() {
        return getOtherImages();
    }

    @Element(name = "price", required = false)
    private String price;

    public String getRemise() {
        // Third underscore part of price, so "150_120_20" gives "20". A price without underscores
        // gives "0", and a packed price needs at least three parts.
        return (this.price.contains("_")) ? this.price.split("_")[2] : "0";
    }

    public String getPrice() {
        // The pattern pads to at least two integer digits and exactly two decimals, so 5.5 becomes
        // "05.50", using the default locale's decimal separator.
        DecimalFormat df = new DecimalFormat("00.00");
        // With no discount (exactly "0", compared as text), the first part is shown, or an empty
        // string if that part is empty. With a discount, the second part is shown, and an unpacked
        // price is parsed whole. So "150_120_20" gives "120.00 DHs", "150__0" gives "150.00 DHs"
        // and "99.5" gives "99.50 DHs".
        return (this.price.contains("_")) ? (getRemise().equals("0")) ? (this.price
                .split("_")[0].length() > 0) ? df.format(Double
                .parseDouble(this.price.split("_")[0]))
                + " DHs" : ""
                : df.format(Double.parseDouble(this.price.split("_")[1]))
                + " DHs"
                : df.format(Double.parseDouble(this.price)) + " DHs";
    }

    public String getOldPrice() {
        DecimalFormat df = new DecimalFormat("00.00");
        // Shows the first part only when a discount exists: "150_120_20" gives "150.00 DHs", while
        // a zero discount or an unpacked price gives an empty string.
        return (!getRemise().equals("0")) ? df.format(Double
                .parseDouble(this.price.split("_")[0])) + " DHs" : "";
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isNouveau() {
        long milsecs_Add = this.getDate_ajout().getTimeInMillis();
        // Counts whole days since the add date by integer division. 0, 1 or 2 days count as new
        // and 3 or more do not; a future date gives a negative count and so true.
        if (((System.currentTimeMillis() - milsecs_Add) / (24 * 60 * 60 * 1000)) <= 2)
            return true;
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Two products are equal when their ids match, whatever their other fields, and hashCode
        // returns the id to stay consistent with this.
        return o instanceof Produit
                && this.id == ((Produit) o).getId();
    }

    @Override
    public int hashCode() {
        return id;
    }

}
