/*
 * Builds a province → city → district tree from the SAX events of an address XML document.
 * startElement creates a new model for each province, city or district element and fills it from
 * attributes only. endElement adds the finished model to its enclosing one, so a district joins
 * the city being built and a city joins the province being built. Completed provinces collect in
 * the list that getProvinces returns once parsing has finished.
 */
package address.parse;

import com.teldano.module.zhefengle.app.model.CityModel;
import com.teldano.module.zhefengle.app.model.DistrictModel;
import com.teldano.module.zhefengle.app.model.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX方式解析xml格式的省市区数据信息
 */
public class AddressXmlHandler extends DefaultHandler {

    /**
     * 所有省
     */
    private List<ProvinceModel> provinces = new ArrayList<>();

    public AddressXmlHandler() {
        super();
    }

    /**
     * Models under construction: each start tag replaces the matching one, and its end tag hands
     * it to the parent.
     */
    public ProvinceModel currentProvince = new ProvinceModel();
    public CityModel currentCity = new CityModel();
    public DistrictModel currentDistrict = new DistrictModel();


    public List<ProvinceModel> getProvinces() {
        return this.provinces;
    }

    /**
     * 用来标识解析开始
     */
    @Override
    public void startDocument() throws SAXException {
    }

    /**
     * 解析xml元素
     */
    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes attrs) throws SAXException {
        if (qName.equals("province")) {
            currentProvince = new ProvinceModel();
            // Attributes are read by position, so the name must be the first attribute, and for a
            // district the zipcode must be the second.
            currentProvince.setName(attrs.getValue(0));
            currentProvince.setCityList(new ArrayList<CityModel>());
        } else if (qName.equals("city")) {
            currentCity = new CityModel();
            currentCity.setName(attrs.getValue(0));
            currentCity.setDistrictList(new ArrayList<DistrictModel>());
        } else if (qName.equals("district")) {
            currentDistrict = new DistrictModel();
            currentDistrict.setName(attrs.getValue(0));
            currentDistrict.setZipcode(attrs.getValue(1));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

    }

    /**
     * 元素结束时加入上一级的列表
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        if (qName.equals("district")) {
            currentCity.getDistrictList().add(currentDistrict);

        } else if (qName.equals("city")) {
            currentProvince.getCityList().add(currentCity);

        } else if (qName.equals("province")) {
            provinces.add(currentProvince);
        }

    }

}
