/*
 * Carries two order-detail lists, one of album entries and one of special-course entries, plus a
 * nested error record type. Each list entry holds its fields alongside two boolean flags,
 * isWantedDelete and ischoose, which default to false and change only through their setters, so
 * those marks live on the entry objects themselves. Both entry classes implement Serializable,
 * while the outer response class does not declare it itself.
 */
package com.ixnelin.ixinghui.response.enterprise_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CompanyOrderDetailsResponse extends BaseResponse {

    /**
     * Accessors are declared before the fields they read; Java permits this because fields belong
     * to the whole class body.
     */
    public List<OrderDetailsListAlbumBean> getOrderDetailsListAlbum() {
        return orderDetailsListAlbum;
    }

    public void setOrderDetailsListAlbum(List<OrderDetailsListAlbumBean> orderDetailsListAlbum) {
        this.orderDetailsListAlbum = orderDetailsListAlbum;
    }

    public List<OrderDetailsListSpecialBean> getOrderDetailsListSpecial() {
        return orderDetailsListSpecial;
    }

    public void setOrderDetailsListSpecial(List<OrderDetailsListSpecialBean> orderDetailsListSpecial) {
        this.orderDetailsListSpecial = orderDetailsListSpecial;
    }

    /**
     * Both lists are null until set and are stored by reference, so a caller holding a list shares
     * it with this response.
     */
    private List<OrderDetailsListAlbumBean> orderDetailsListAlbum;
    private List<OrderDetailsListSpecialBean> orderDetailsListSpecial;

    /**
     * Serializable with no declared serialVersionUID, so the default id is computed from the class
     * structure and changes when fields are added, removed or retyped, after which previously
     * written instances no longer deserialize.
     */
    public static class OrderDetailsListAlbumBean implements Serializable {
        /**
         * The field keeps the is prefix while its accessors are isWantedDelete and
         * setWantedDelete; the setter can assign without this. because the parameter name differs
         * from the field.
         */
        private boolean isWantedDelete;
        private boolean ischoose;
        private String name;
        private int orderDetailsId;
        /**
         * As a double, an amount such as 19.9 is held as the nearest binary value, so totals over
         * many entries can drift in the last digits.
         */
        private double price;
        private int albumId;
        private String albumImgUrl;
        private int learningCount;
        private int lessonCount;

        public boolean isWantedDelete() {
            return isWantedDelete;
        }

        public void setWantedDelete(boolean wantedDelete) {
            isWantedDelete = wantedDelete;
        }

        /**
         * The getter is ischoose() and the setter setIschoose(), two spellings of the same flag,
         * so a rename must touch both.
         */
        public boolean ischoose() {
            return ischoose;
        }

        public void setIschoose(boolean ischoose) {
            this.ischoose = ischoose;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOrderDetailsId() {
            return orderDetailsId;
        }

        public void setOrderDetailsId(int orderDetailsId) {
            this.orderDetailsId = orderDetailsId;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getAlbumImgUrl() {
            return albumImgUrl;
        }

        public void setAlbumImgUrl(String albumImgUrl) {
            this.albumImgUrl = albumImgUrl;
        }

        public int getAlbumId() {
            return albumId;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public int getLearningCount() {
            return learningCount;
        }

        public void setLearningCount(int learningCount) {
            this.learningCount = learningCount;
        }

        public int getLessonCount() {
            return lessonCount;
        }

        public void setLessonCount(int lessonCount) {
            this.lessonCount = lessonCount;
        }
    }

    /**
     * Has the album entry's fields except albumImgUrl, plus productId, image and imageObj, so code
     * that handles both lists reads getImage here where the album entry offers getAlbumImgUrl.
     */
    public static class OrderDetailsListSpecialBean implements Serializable {
        private boolean isWantedDelete;
        private boolean ischoose;
        private int productId;
        private String name;
        private String image;
        private String imageObj;
        private int orderDetailsId;
        private double price;
        private int albumId;
        private int learningCount;
        private int lessonCount;

        public boolean ischoose() {
            return ischoose;
        }

        public void setIschoose(boolean ischoose) {
            this.ischoose = ischoose;
        }

        public boolean isWantedDelete() {
            return isWantedDelete;
        }

        public void setWantedDelete(boolean wantedDelete) {
            isWantedDelete = wantedDelete;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImageObj() {
            return imageObj;
        }

        public void setImageObj(String imageObj) {
            this.imageObj = imageObj;
        }

        public int getOrderDetailsId() {
            return orderDetailsId;
        }

        public void setOrderDetailsId(int orderDetailsId) {
            this.orderDetailsId = orderDetailsId;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getAlbumId() {
            return albumId;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public int getLearningCount() {
            return learningCount;
        }

        public void setLearningCount(int learningCount) {
            this.learningCount = learningCount;
        }

        public int getLessonCount() {
            return lessonCount;
        }

        public void setLessonCount(int lessonCount) {
            this.lessonCount = lessonCount;
        }
    }

    /**
     * Static nested holder of an int code, a msg string and an eventId string, each 0 or null
     * until its setter runs.
     */
    public static class ErrBean {
        private int code;
        private String msg;
        private String eventId;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }
    }
}
