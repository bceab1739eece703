/*
 * Turns a TravelGuide into an ordered list of titled sections for display, each TravelGuidWrapper
 * holding a Chinese title, optional text and an optional list of ImageData. getWrappers reads each
 * guide field in turn and skips sections whose source data is empty. When the guide's Country is
 * present, it adds the country name or currency string to image captions. The instance fields are
 * plain accessors, set through their setters as each section is built.
 */
package com.elverex.freetrip.object;

import android.text.TextUtils;

import com.elverex.freetrip.util.StringUtils;
import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.guide.TravelGuide;
import com.up.freetrip.domain.metadata.Country;
import com.up.freetrip.domain.metadata.Currency;

import java.util.ArrayList;
import java.util.List;

public class TravelGuidWrapper extends FreeTrip {
    private String title;
    private String text;
    private List<ImageData> imageDatas;
    /**
     * Returns sections in a fixed order (visa, landing visa, currency, rate, socket, dialing,
     * emergency phone, season, tips, shopping, tax refund); a null guide gives an empty list,
     * never null.
     */
    public static List<TravelGuidWrapper> getWrappers(TravelGuide travelGuide) {
        List<TravelGuidWrapper> datas = new ArrayList<TravelGuidWrapper>();
        if (travelGuide != null) {
            // Country may be null; every use below checks it first, so a guide without a country
            // only loses the country-based captions and the currency section.
            Country country = travelGuide.getCountry();

            // 签证信息
            String visaInfo = travelGuide.getVisaInfo();
            // The visa section needs text; a visa image on its own is dropped.
            if (!TextUtils.isEmpty(visaInfo)) {
                TravelGuidWrapper wrapper = new TravelGuidWrapper();
                wrapper.setTitle("签证信息");
                wrapper.setText(visaInfo);
                String visaImage = travelGuide.getVisaImage();
                if (!TextUtils.isEmpty(visaImage)) {
                    List<ImageData> imageData = new ArrayList<ImageData>();
                    ImageData iData = new ImageData();
                    // The visa image gets an empty caption rather than null.
                    iData.setImageDescription("");
                    iData.setImageUri(visaImage);
                    imageData.add(iData);
                    wrapper.setImageDatas(imageData);
                }
                datas.add(wrapper);
            }
            // 落地签
            String voaInfo = travelGuide.getVoaInfo();
            String voaImage = travelGuide.getVoaImage();
            // Either text or image is enough here, so the section can have null text and only an
            // image, or text and no images.
            if (!TextUtils.isEmpty(voaInfo) || !TextUtils.isEmpty(voaImage)) {
                TravelGuidWrapper wrapper = new TravelGuidWrapper();
                wrapper.setTitle("落地签");
                if (!TextUtils.isEmpty(voaInfo)) {
                    wrapper.setText(voaInfo);
                }
                if (!TextUtils.isEmpty(voaImage)) {
                    List<ImageData> imageDatas = new ArrayList<ImageData>();
                    ImageData imageData = new ImageData();
                    imageData.setImageUri(voaImage);
                    // The caption is the country name plus the fixed form suffix, e.g. name
                    // "Japan" gives "Japan落地签表格"; with no country or no name, only the suffix
                    // remains.
                    String imgDes = "";
                    if (country != null && country.getCountryName() != null) {
                        imgDes = imgDes + country.getCountryName();
                    }
                    imgDes += "落地签表格";
                    imageData.setImageDescription(imgDes);
                    imageDatas.add(imageData);
                    wrapper.setImageDatas(imageDatas);
                }
                datas.add(wrapper);
            }
            // 货币
            if (country != null && !TextUtils.isEmpty(country.getCurrency())) {
                TravelGuidWrapper wrapper = new TravelGuidWrapper();
                wrapper.setTitle("货币");
                wrapper.setText(country.getCurrency());
                datas.add(wrapper);
            }
            // 汇率
            String rateInfo = travelGuide.getRateInfo();
            List<Currency> currencys = travelGuide.getCurrencys();
            // Unlike the other sections, a non-null currency list is enough, even an empty one, so
            // this section can be added with empty or null text and no images.
            if (!TextUtils.isEmpty(rateInfo) || currencys != null) {
                TravelGuidWrapper wrapper = new TravelGuidWrapper();
                wrapper.setTitle("汇率");
                wrapper.setText(rateInfo);
                if (currencys != null && currencys.size() > 0) {
                    List<ImageData> imageDatas = new ArrayList<ImageData>();
                    for (int i = 0; i < currencys.size(); i++) {
                        // Entries are dereferenced without a check, so the list must not contain
                        // null.
                        Currency currency = currencys.get(i);
                        ImageData imageData = new ImageData();
                        imageData.setImageUri(currency.getImage());
                        String imageDescription = "";
                        // The caption is the denomination run through StringUtils.delDot followed
                        // by the country's currency string, or just the former when country is
                        // null.
                        imageDescription = imageDescription + StringUtils.delDot(currency.getDenomination());
                        if (country != null) {
                            imageDescription = imageDescription + country.getCurrency();
                        }
                        imageData.setImageDescription(imageDescription);
                        imageDatas.add(imageData);
                    }
                    wrapper.setImageDatas(imageDatas);
                }
                datas.add(wrapper);
            }
            //插座
            String socketInfo = travelGuide.getSocketInfo();
            String socketImage = travelGuide.getSocketImage();
            // Same rule as the landing visa section: text or image suffices.
            if (!TextUtils.isEmpty(socketInfo) || !TextUtils.isEmpty(socketImage)) {
                TravelGuidWrapper wrapper = new TravelGuidWrapper();
                wrapper.setTitle("插座");
                if (!TextUtils.isEmpty(socketInfo)) {
                    wrapper.setText(socketInfo);
                }
                if (!TextUtils.isEmpty(socketImage)) {
                    ImageData imageData = new ImageData();
                    imageData.setImageUri(socketImage);
                    imageData.setImageDescription("");
                    List<ImageData> imageDatas = new ArrayList<ImageData>();
                    imageDatas.add(imageData);
                    wrapper.setImageDatas(imageDatas);
                }
                datas.add(wrapper);
            }
            // 拨打电话方法
            String dialingInfo = travelGuide.getDialingInfo();
            // This and the following sections are text only and leave imageDatas null.
            if (!TextUtils.isEmpty(dialingInfo)) {
                TravelGuidWrapper wrapper = new TravelGuidWrapper();
                wrapper.setTitle("拨打电话方法");
                wrapper.setText(dialingInfo);
                datas.add(wrapper);
            }
            // 紧急联系电话
            String emergentTelephoneInfo = travelGuide.getEmergentTelephoneInfo();
            if (!TextUtils.isEmpty(emergentTelephoneInfo)) {
                TravelGuidWrapper wrapper = new TravelGuidWrapper();
                wrapper.setTitle("紧急联系电话");
                wrapper.setText(emergentTelephoneInfo);
                datas.add(wrapper);
            }
            // 旅行季节
            String travelSeasonInfo = travelGuide.getTravelSeasonInfo();
            if (!TextUtils.isEmpty(travelSeasonInfo)) {
                TravelGuidWrapper wrapper = new TravelGuidWrapper();
                wrapper.setTitle("旅行季节");
                wrapper.setText(travelSeasonInfo);
                datas.add(wrapper);
            }
            // 旅行贴士
            String travelTips = travelGuide.getTravelTips();
            if (!TextUtils.isEmpty(travelTips)) {
                TravelGuidWrapper wrapper = new TravelGuidWrapper();
                wrapper.setTitle("旅行贴士");
                wrapper.setText(travelTips);
                datas.add(wrapper);
            }
            // 购物指南
            String shoppingGuide = travelGuide.getShoppingGuide();
            if (!TextUtils.isEmpty(shoppingGuide)) {
                TravelGuidWrapper wrapper = new TravelGuidWrapper();
                wrapper.setTitle("购物指南");
                wrapper.setText(shoppingGuide);
                datas.add(wrapper);
            }
            // 退税指南
            String drawbackGuide = travelGuide.getDrawbackGuide();
            if (!TextUtils.isEmpty(drawbackGuide)) {
                TravelGuidWrapper wrapper = new TravelGuidWrapper();
                wrapper.setTitle("退税指南");
                // Emptiness is tested before trim, so whitespace-only input still adds a section,
                // with empty text; the other sections keep their text untrimmed.
                wrapper.setText(drawbackGuide.trim());
                datas.add(wrapper);
            }
        }
        return datas;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * May be null or empty: image-only landing visa or socket sections, and the rate section, can
     * lack text.
     */
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
    /**
     * Null when the section was built without any image.
     */
    public List<ImageData> getImageDatas() {
        return imageDatas;
    }
    public void setImageDatas(List<ImageData> imageDatas) {
        this.imageDatas = imageDatas;
    }


}
