/*
 * Gathers the outcome of a sync run: sizes and URL lists for product and recipe image groups, plus
 * a map of errors keyed by ErrorType. addError records failures using the app locale from
 * LocaleManager, and it also sets the inherited locale field. getMessageLocalized prefers those
 * error texts over the inherited message. isValidResponse fails as soon as any error has been
 * added, even if the base response is valid. getAllegatiTotalSize adds up only the four recipe
 * size fields.
 */
package com.zensalio.kitchenapp.base.shared.model.response;

import com.telterel.base.BaseResponse;
import com.zensalio.kitchenapp.base.utils.LocaleManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SyncFinalResponse extends BaseResponse {

    /**
     * Sizes are boxed Longs, so null means "not set". This lets the total skip missing values
     * instead of treating them as 0.
     */
    private Long productImageThumbsSize;
    private Long productImageSize;
    private Long productCategoryImageSize;
    private Long productImageCookNowSize;

    private Long recipeCategoryImagesSize;
    private Long recipeCategoryImageThumbsSize;
    private Long recipeImagesSize;
    private Long recipeImageThumbsSize;


    /**
     * URL lists parallel the size fields, one per image group. They are stored and returned as
     * given, with no copying.
     */
    private List<String> productImageThumbUrls;
    private List<String> productImageUrls;
    private List<String> productCategoryImageUrls;
    private List<String> productImageCookNowUrls;

    private List<String> recipeCategoryImageUrls;
    private List<String> recipeCategoryImageThumbUrls;
    private List<String> recipeImageUrls;
    private List<String> recipeImageThumbUrls;

    /**
     * The map is created lazily by addError, so it stays null until the first real error. There is
     * one entry per ErrorType.
     */
    private HashMap<ErrorType, String> errors;


    /**
     * Each constant is a key in errors. A second error of the same type replaces the first.
     */
    public enum ErrorType {
        ERROR_INIT_DB_TEMP,
        ERROR_NO_PRODUCT,
        ERROR_GET_VERSIONS,
        ERROR_DOWNLOAD_FILE,
        ERROR_PARSING_FILE,
        ERROR_SQL_UPDATE,
        ERROR_SQL_DELETE
    }


    /**
     * Records an exception's message under the given key. It also refreshes the inherited locale
     * field as a side effect, which getMessageLocalized later reads.
     */
    public void addError(ErrorType key, Throwable exception) {

        // A null exception is a no-op: nothing is logged, the map is not created, and the response
        // stays valid.
        if (exception != null) {
            exception.printStackTrace();
            if (errors == null) {
                errors = new HashMap<>();
            }

            // The inherited locale string is overwritten here, so any locale set earlier is
            // replaced by the current app locale.
            this.locale = LocaleManager.getInstance().getAppLocale();
            Locale locale = LocaleManager.getInstance().stringToLocale(this.locale);

            // Formatting with "%s" turns a null exception message into the text "null". put
            // replaces any earlier message for the same key.
            errors.put(key, String.format(locale, "%s", exception.getMessage()));
        }
    }

    /**
     * When errors exist, their messages are returned as one list string. For example, two entries
     * "timeout" and "bad json" give "[timeout, bad json]", with the order following the HashMap.
     * Otherwise the inherited message is returned, but only when both it and locale are set.
     * Failing that, the result is null.
     */
    @Override
    public String getMessageLocalized() {
        if(errors != null && errors.size() > 0) {
            return errors.values().toString();
        } else if (message != null && locale != null) {
            Locale locale = LocaleManager.getInstance().stringToLocale(this.locale);
            return String.format(locale, "%s", message);
        }
        return null;
    }

    /**
     * A response is valid only if the base checks pass and no error was recorded through addError.
     */
    @Override
    public boolean isValidResponse() {

        if(!super.isValidResponse()) {
            return false;
        }


        // A null map means addError never stored anything, so the response counts as error-free.
        if(errors == null) {
            return true;
        }

        return (errors.size() == 0);
    }

    public Long getRecipeCategoryImagesSize() {
        return recipeCategoryImagesSize;
    }

    public void setRecipeCategoryImagesSize(Long recipeCategoryImagesSize) {
        this.recipeCategoryImagesSize = recipeCategoryImagesSize;
    }

    public Long getRecipeCategoryImageThumbsSize() {
        return recipeCategoryImageThumbsSize;
    }

    public void setRecipeCategoryImageThumbsSize(Long recipeCategoryImageThumbsSize) {
        this.recipeCategoryImageThumbsSize = recipeCategoryImageThumbsSize;
    }

    public Long getRecipeImagesSize() {
        return recipeImagesSize;
    }

    public void setRecipeImagesSize(Long recipeImagesSize) {
        this.recipeImagesSize = recipeImagesSize;
    }

    public Long getRecipeImageThumbsSize() {
        return recipeImageThumbsSize;
    }

    public void setRecipeImageThumbsSize(Long recipeImageThumbsSize) {
        this.recipeImageThumbsSize = recipeImageThumbsSize;
    }

    public List<String> getRecipeCategoryImageUrls() {
        return recipeCategoryImageUrls;
    }

    public void setRecipeCategoryImageUrls(List<String> recipeCategoryImageUrls) {
        this.recipeCategoryImageUrls = recipeCategoryImageUrls;
    }

    public List<String> getRecipeCategoryImageThumbUrls() {
        return recipeCategoryImageThumbUrls;
    }

    public void setRecipeCategoryImageThumbUrls(List<String> recipeCategoryImageThumbUrls) {
        this.recipeCategoryImageThumbUrls = recipeCategoryImageThumbUrls;
    }

    public List<String> getRecipeImageUrls() {
        return recipeImageUrls;
    }

    public void setRecipeImageUrls(List<String> recipeImageUrls) {
        this.recipeImageUrls = recipeImageUrls;
    }

    public List<String> getRecipeImageThumbUrls() {
        return recipeImageThumbUrls;
    }

    public void setRecipeImageThumbUrls(List<String> recipeImageThumbUrls) {
        this.recipeImageThumbUrls = recipeImageThumbUrls;
    }

    /**
     * Sums the four recipe image size fields and skips any that are null. Product image sizes are
     * not included. For example, 100, null, 250 and 50 give 400. If every field is null, the
     * result is 0, never null.
     */
    public Long getAllegatiTotalSize() {

        // A primitive long accumulator unboxes each non-null Long. The result is boxed again on
        // return.
        long totalSizeAllegati = 0;

        if (recipeCategoryImagesSize != null) {
            totalSizeAllegati += recipeCategoryImagesSize;
        }
        if (recipeCategoryImageThumbsSize != null) {
            totalSizeAllegati += recipeCategoryImageThumbsSize;
        }
        if (recipeImagesSize != null) {
            totalSizeAllegati += recipeImagesSize;
        }
        if (recipeImageThumbsSize != null) {
            totalSizeAllegati += recipeImageThumbsSize;
        }

        return totalSizeAllegati;
    }



    public Long getProductImageThumbsSize() {
        return productImageThumbsSize;
    }

    public void setProductImageThumbsSize(Long productImageThumbsSize) {
        this.productImageThumbsSize = productImageThumbsSize;
    }

    public Long getProductImageSize() {
        return productImageSize;
    }

    public void setProductImageSize(Long productImageSize) {
        this.productImageSize = productImageSize;
    }

    public Long getProductCategoryImageSize() {
        return productCategoryImageSize;
    }

    public void setProductCategoryImageSize(Long productCategoryImageSize) {
        this.productCategoryImageSize = productCategoryImageSize;
    }

    public List<String> getProductImageThumbUrls() {
        return productImageThumbUrls;
    }

    public void setProductImageThumbUrls(List<String> productImageThumbUrls) {
        this.productImageThumbUrls = productImageThumbUrls;
    }

    public List<String> getProductImageUrls() {
        return productImageUrls;
    }

    public void setProductImageUrls(List<String> productImageUrls) {
        this.productImageUrls = productImageUrls;
    }

    public List<String> getProductCategoryImageUrls() {
        return productCategoryImageUrls;
    }

    public void setProductCategoryImageUrls(List<String> productCategoryImageUrls) {
        this.productCategoryImageUrls = productCategoryImageUrls;
    }

    public List<String> getProductImageCookNowUrls() {
        return productImageCookNowUrls;
    }

    public void setProductImageCookNowUrls(List<String> productImageCookNowUrls) {
        this.productImageCookNowUrls = productImageCookNowUrls;
    }

    public Long getProductImageCookNowSize() {
        return productImageCookNowSize;
    }

    public void setProductImageCookNowSize(Long productImageCookNowSize) {
        this.productImageCookNowSize = productImageCookNowSize;
    }
}
