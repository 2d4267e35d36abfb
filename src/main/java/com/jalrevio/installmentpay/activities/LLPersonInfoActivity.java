/*
 * Builds the installment app's personal-information form and submits it. The form collects marital
 * status, education, income level, a province/city/district region, a detailed address, and one
 * contact's relation, name and phone. onCreate loads the option lists, builds the scrolling form,
 * then attaches click listeners; those listener classes call back into the activity through the
 * public static accessors below. Option rows open a popup list, and the region row can use a
 * three-wheel picker built from maps that loadAreaData fills from an XML asset. submit checks
 * every field in form order, turns labels into codes, and sends one request.
 */
package com.jalrevio.installmentpay.activities;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrevio.installmentpay.dict.ContactDict;
import com.jalrevio.installmentpay.dict.EducationDict;
import com.jalrevio.installmentpay.dict.MaritalDict;
import com.jalrevio.installmentpay.dict.SalaryDict;
import com.jalrevio.installmentpay.beans.LLCusiParam;
import com.jalrevio.installmentpay.datepicker.views.WheelView;
import com.jalrevio.installmentpay.views.VerticalScrollView;

import app.installment.listeners.ContactRelationPickClick;
import app.installment.listeners.ContactSummaryClick;
import app.installment.listeners.CustomerInfoResultCallback;
import app.installment.listeners.EducationPickClick;
import app.installment.listeners.IncomePickClick;
import app.installment.listeners.ListItemSelectListener;
import app.installment.listeners.MaritalStatusPickClick;
import app.installment.listeners.PersonInfoDialogDismissClick;
import app.installment.listeners.PersonInfoNextClick;
import app.installment.listeners.PersonInfoSubmitClick;
import app.wheel.adapter.ArrayWheelAdapter;
import app.wheel.listener.WheelChangedListener;
import address.parse.AddressXmlHandler;
import com.teldano.module.zhefengle.app.model.CityModel;
import com.teldano.module.zhefengle.app.model.DistrictModel;
import com.teldano.module.zhefengle.app.model.ProvinceModel;
import app.network.InstallmentApi;
import app.installment.sdk.util.MessageUtil;
import app.installment.sdk.util.RequestParamBuilder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Also listens to the three region wheels, so onChanged keeps the selected province, city,
 * district and district code in step with the wheels.
 */
public class LLPersonInfoActivity
  extends LLBaseActivity
  implements WheelChangedListener
{
  private Button submitButton;
  private EditText detailAddressEdit;
  private EditText nameEdit;
  private EditText phoneEdit;
  /**
   * Province names in the order the parser returned them. A province wheel index is an index into
   * this array, so it must be filled by loadAreaData before createPickerView runs.
   */
  public String[] provinceNames;
  /**
   * provinceName, cityName, districtName and districtCode hold the current region choice and are
   * read by submit. They start from the first entries in loadAreaData and move with the wheels.
   */
  public String provinceName;
  public String cityName;
  private RelativeLayout rootLayout;
  private RelativeLayout titleLayout;
  private RelativeLayout maritalLayout;
  private TextView maritalText;
  private ListView optionList;
  private TextView maritalLabel;
  private OptionAdapter optionAdapter;
  private LinearLayout contentLayout;
  private RelativeLayout educationLayout;
  private TextView educationText;
  private RelativeLayout incomeLayout;
  private TextView incomeText;
  private RelativeLayout regionLayout;
  private TextView regionText;
  private WheelView provinceWheel;
  private WheelView cityWheel;
  private WheelView districtWheel;
  private RelativeLayout contactLayout;
  private TextView contactText;
  private ArrayList<String> educationList;
  private ArrayList<String> incomeList;
  /**
   * Filled from the same SalaryDict call as incomeList, so both lists hold the same options.
   */
  private ArrayList<String> salaryList;
  private ArrayList<String> contactList;
  /**
   * Only written and read through the static setAreaDataLoaded and isAreaDataLoaded accessors.
   */
  private boolean areaDataLoaded = false;
  /**
   * Province name mapped to its city names. districtMap maps each city name to its district names,
   * and codeMap maps each district name to its zipcode. Because they are keyed by name, a repeated
   * city or district name keeps only the entry loaded last.
   */
  public Map<String, String[]> cityMap = new HashMap<>();
  public Map<String, String[]> districtMap = new HashMap<>();
  public Map<String, String> codeMap = new HashMap<>();
  /**
   * Empty until loadAreaData or a wheel sets it. submit slices the first two and four characters
   * of districtCode, so it needs at least four characters by then.
   */
  public String districtName = "";
  public String districtCode = "";
  
  /**
   * Fills the lists that the education, income, salary and contact pickers show. Marital options
   * are not cached here and are fetched again on each getMaritalList call.
   */
  private void loadOptionLists()
  {
    this.educationList = EducationDict.getOptions();
    this.incomeList = SalaryDict.getOptions();
    this.salaryList = SalaryDict.getOptions();
    this.contactList = ContactDict.getOptions();
  }
  
  /**
   * Form rows in order: hint header, marital, education and income; then a 12-high spacer, region
   * and address; then another spacer, contact relation, name and phone. The submit button goes
   * last, and everything sits inside a vertical scroll view that becomes the content view.
   */
  private void initLayout()
  {
    ScrollView scrollView = new VerticalScrollView(this.activity);
    scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    scrollView.setBackgroundColor(this.colorBackground);
    this.rootLayout = createRootLayout();
    this.titleLayout = createTitleBar(true);
    this.rootLayout.addView(this.titleLayout);
    // Takes the title bar's id, so titleLayout must be created and added first.
    this.contentLayout = createLinearLayout(true, this.titleLayout.getId(), false);
    RelativeLayout headerLayout = createListRowLayout(36, this.colorBackground);
    TextView headerText = createFixedWidthText(true, wrapContent, this.marginHorizontal, this.textSizeSmall, this.colorTextSecondary, "填写真实信息，有助于提高审核通过率哦！", NO_ID);
    headerLayout.addView(headerText);
    this.contentLayout.addView(headerLayout);
    this.contentLayout.addView(createDivider(true, true, NO_ID));
    initMaritalField();
    initEducationField();
    initIncomeField();
    RelativeLayout paddingLayout = createListRowLayout(12, this.colorBackground);
    paddingLayout.addView(createDivider(true, true, NO_ID));
    this.contentLayout.addView(paddingLayout);
    initRegionField();
    initAddressField();
    paddingLayout = createListRowLayout(12, this.colorBackground);
    paddingLayout.addView(createDivider(true, true, NO_ID));
    this.contentLayout.addView(paddingLayout);
    initContactField();
    initNameField();
    initPhoneField();
    this.rootLayout.addView(this.contentLayout);
    // Given contentLayout's id so the button is laid out relative to the form rows; contentLayout
    // must already be in rootLayout.
    this.submitButton = createButton(this.contentLayout.getId(), false, "提交");
    this.rootLayout.addView(this.submitButton);
    scrollView.addView(this.rootLayout);
    setContentView(scrollView);
  }
  
  // Static accessors used by the click listeners and callbacks of this screen.
  public static TextView getMaritalText(LLPersonInfoActivity activity)
  {
    return activity.maritalText;
  }
  
  /**
   * Entry point the picker click listeners use. The raw ArrayList is passed on as a list of
   * display strings.
   */
  public static void openOptionDialog(LLPersonInfoActivity activity, String title, TextView target, ArrayList list)
  {
    activity.showOptionDialog(title, target, list);
  }
  
  /**
   * Each call builds a new popup with a header title and a fresh ListView, and replaces the
   * optionList and optionAdapter fields.
   */
  private void showOptionDialog(String title, TextView target, ArrayList<String> options)
  {
    RelativeLayout layout = createRootLayout();
    // ARGB colour with partial alpha, so the overlay dims the form behind the list.
    layout.setBackgroundColor(Color.parseColor("#55000000"));
    LinearLayout dialogLayout = createLinearLayout(false, NO_ID, true);
    dialogLayout.addView(createDivider(true, true, NO_ID));
    RelativeLayout headerLayout = createRowLayout(44, this.colorBackground, false, NO_ID);
    headerLayout.addView(createTextView(RelativeLayout.CENTER_IN_PARENT, NO_ID, ZERO_DP, this.textSizeMedium, this.colorTextPrimary, title));
    headerLayout.addView(createDivider(true, true, NO_ID));
    dialogLayout.addView(headerLayout);
    this.optionList = new ListView(this.activity);
    this.optionAdapter = new OptionAdapter(options);
    this.optionList.setAdapter(this.optionAdapter);
    dialogLayout.addView(this.optionList);
    layout.addView(dialogLayout);
    showPopup(layout);
    // The item listener gets the target row text and the same options list the adapter shows, so
    // list positions line up with option entries.
    this.optionList.setOnItemClickListener(new ListItemSelectListener(this, target, options));
  }
  
  /**
   * Returns the value it was given, so a caller can set and test the flag in one expression.
   */
  public static boolean setAreaDataLoaded(LLPersonInfoActivity activity, boolean areaDataLoaded)
  {
    activity.areaDataLoaded = areaDataLoaded;
    return areaDataLoaded;
  }
  
  /**
   * Ignores its argument and returns a new list from MaritalDict on every call.
   */
  public static ArrayList getMaritalList(LLPersonInfoActivity activity)
  {
    return MaritalDict.getOptions();
  }
  
  public static ArrayList getEducationList(LLPersonInfoActivity activity)
  {
    return activity.educationList;
  }
  
  /**
   * Accepts only Latin letters, digits, hyphens and CJK ideographs in the u4e00 to u9fa5 range,
   * with at least one character. Spaces, punctuation and full-width symbols all fail.
   */
  private boolean isValidAddress(String address)
  {
    // For example, "A栋-1201室" matches, while "Room 5, Floor 2" fails because of its spaces and
    // comma.
    if (Pattern.compile("^[a-zA-Z0-9-\u4e00-\u9fa5]+$").matcher(address).matches()) {
      return true;
    }
    return false;
  }
  
  public static TextView getEducationText(LLPersonInfoActivity activity)
  {
    return activity.educationText;
  }
  
  public static ArrayList getIncomeList(LLPersonInfoActivity activity)
  {
    return activity.incomeList;
  }
  
  public static TextView getIncomeText(LLPersonInfoActivity activity)
  {
    return activity.incomeText;
  }
  
  public static ArrayList getSalaryList(LLPersonInfoActivity activity)
  {
    return activity.salaryList;
  }
  
  public static boolean isAreaDataLoaded(LLPersonInfoActivity activity)
  {
    return activity.areaDataLoaded;
  }
  
  public static View buildPickerView(LLPersonInfoActivity activity)
  {
    return activity.createPickerView();
  }
  
  public static TextView getContactText(LLPersonInfoActivity activity)
  {
    return activity.contactText;
  }
  
  public static ArrayList getContactList(LLPersonInfoActivity activity)
  {
    return activity.contactList;
  }
  
  public static void performSubmit(LLPersonInfoActivity activity)
  {
    activity.submit();
  }
  
  public static TextView getRegionText(LLPersonInfoActivity activity)
  {
    return activity.regionText;
  }
  
  /**
   * Phone row for the contact. The number keyboard and the 11-character cap match the exact-length
   * check in submit.
   */
  private void initPhoneField()
  {
    RelativeLayout layout = createListRowLayout(45, 0);
    // The trailing full-width spaces pad this three-character label to the four-character width of
    // labels such as the address label, so the input columns line up.
    TextView label = createFixedWidthText(true, this.AUTO_WIDTH, this.marginHorizontal, this.textSizeMedium, this.colorTextPrimary, "手机号　", NO_ID);
    this.phoneEdit = createEditText(label.getId());
    this.phoneEdit.setHint("请输入正确的手机号码");
    this.phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    // LengthFilter only stops typing past 11 characters. Shorter input is still rejected later by
    // submit.
    this.phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
    layout.addView(label);
    layout.addView(this.phoneEdit);
    layout.addView(createDivider(true, true, NO_ID));
    this.contentLayout.addView(layout);
  }
  
  private void initNameField()
  {
    RelativeLayout layout = createListRowLayout(45, 0);
    TextView label = createFixedWidthText(true, this.AUTO_WIDTH, this.marginHorizontal, this.textSizeMedium, this.colorTextPrimary, "姓　名　", NO_ID);
    this.nameEdit = createEditText(label.getId());
    this.nameEdit.setHint("请输入真实姓名");
    layout.addView(label);
    layout.addView(this.nameEdit);
    layout.addView(createDivider(true, true, NO_ID));
    this.contentLayout.addView(layout);
  }
  
  private void initAddressField()
  {
    RelativeLayout layout = createListRowLayout(45, 0);
    // Lets the row itself take focus, alongside the edit text it contains.
    layout.setFocusable(true);
    layout.setFocusableInTouchMode(true);
    TextView label = createFixedWidthText(true, this.AUTO_WIDTH, this.marginHorizontal, this.textSizeMedium, this.colorTextPrimary, "详细地址", NO_ID);
    this.detailAddressEdit = createEditText(label.getId());
    this.detailAddressEdit.setHint("请填写详细地址（不少于8个汉字）");
    layout.addView(label);
    layout.addView(this.detailAddressEdit);
    layout.addView(createDivider(true, true, NO_ID));
    this.contentLayout.addView(layout);
  }
  
  private void initRegionField()
  {
    this.regionLayout = createListRowLayout(45, 0);
    TextView label = createFixedWidthText(true, this.AUTO_WIDTH, this.marginHorizontal, this.textSizeMedium, this.colorTextPrimary, "住宅地区", NO_ID);
    // A 8×13 arrow image aligned right. The hint text is placed between the label and this arrow
    // by passing both ids.
    ImageView rightArrow = createImageView(8, 13, POSITION_RIGHT, "ll_next.png", "");
    // The text starts with a hint only. submit treats empty text as "not chosen".
    this.regionText = createHintTextView(label.getId(), rightArrow.getId(), "请选择省市区");
    this.regionLayout.addView(label);
    this.regionLayout.addView(rightArrow);
    this.regionLayout.addView(this.regionText);
    this.regionLayout.addView(createDivider(true, true, NO_ID));
    this.contentLayout.addView(this.regionLayout);
  }
  
  private void initContactField()
  {
    this.contactLayout = createListRowLayout(45, 0);
    TextView label = createFixedWidthText(true, this.AUTO_WIDTH, this.marginHorizontal, this.textSizeMedium, this.colorTextPrimary, "联系人　", NO_ID);
    ImageView rightArrow = createImageView(8, 13, POSITION_RIGHT, "ll_next.png", "");
    this.contactText = createHintTextView(label.getId(), rightArrow.getId(), "请选择联系人关系");
    this.contactLayout.addView(label);
    this.contactLayout.addView(rightArrow);
    this.contactLayout.addView(this.contactText);
    this.contactLayout.addView(createDivider(true, true, NO_ID));
    this.contentLayout.addView(this.contactLayout);
  }
  
  private void initIncomeField()
  {
    this.incomeLayout = createListRowLayout(45, 0);
    TextView label = createFixedWidthText(true, this.AUTO_WIDTH, this.marginHorizontal, this.textSizeMedium, this.colorTextPrimary, "收入水平", NO_ID);
    ImageView rightArrow = createImageView(8, 13, POSITION_RIGHT, "ll_next.png", "");
    this.incomeText = createHintTextView(label.getId(), rightArrow.getId(), "请选择");
    this.incomeLayout.addView(label);
    this.incomeLayout.addView(rightArrow);
    this.incomeLayout.addView(this.incomeText);
    this.incomeLayout.addView(createDivider(true, true, NO_ID));
    this.contentLayout.addView(this.incomeLayout);
  }
  
  private void initEducationField()
  {
    this.educationLayout = createListRowLayout(45, 0);
    TextView label = createFixedWidthText(true, this.AUTO_WIDTH, this.marginHorizontal, this.textSizeMedium, this.colorTextPrimary, "文化程度", NO_ID);
    ImageView rightArrow = createImageView(8, 13, POSITION_RIGHT, "ll_next.png", "");
    this.educationText = createHintTextView(label.getId(), rightArrow.getId(), "请选择");
    this.educationLayout.addView(label);
    this.educationLayout.addView(rightArrow);
    this.educationLayout.addView(this.educationText);
    this.educationLayout.addView(createDivider(true, true, NO_ID));
    this.contentLayout.addView(this.educationLayout);
  }
  
  private void initMaritalField()
  {
    this.maritalLayout = createListRowLayout(45, 0);
    this.maritalLabel = createFixedWidthText(true, this.AUTO_WIDTH, this.marginHorizontal, this.textSizeMedium, this.colorTextPrimary, "婚姻状况", NO_ID);
    ImageView rightArrow = createImageView(8, 13, POSITION_RIGHT, "ll_next.png", "");
    this.maritalText = createHintTextView(this.maritalLabel.getId(), rightArrow.getId(), "请选择");
    this.maritalLayout.addView(this.maritalLabel);
    this.maritalLayout.addView(rightArrow);
    this.maritalLayout.addView(this.maritalText);
    this.maritalLayout.addView(createDivider(true, true, NO_ID));
    this.contentLayout.addView(this.maritalLayout);
  }
  
  /**
   * Must run after initLayout, since every layout it binds is created there. The address, name and
   * phone edits get no listener here.
   */
  private void bindListeners()
  {
    this.maritalLayout.setOnClickListener(new MaritalStatusPickClick(this));
    this.educationLayout.setOnClickListener(new EducationPickClick(this));
    this.incomeLayout.setOnClickListener(new IncomePickClick(this));
    // The region row is wired to the PersonInfoSubmitClick listener class.
    this.regionLayout.setOnClickListener(new PersonInfoSubmitClick(this));
    this.contactLayout.setOnClickListener(new ContactRelationPickClick(this));
    this.submitButton.setOnClickListener(new PersonInfoNextClick(this));
  }
  
  /**
   * Checks fields in on-screen order and stops at the first failure with one message, so at most
   * one toast appears per tap. Only after every check passes does it build LLCusiParam, show
   * loading, and send the request with CustomerInfoResultCallback handling the reply.
   */
  private void submit()
  {
    String marital_status = this.maritalText.getText().toString().trim();
    if (TextUtils.isEmpty(marital_status))
    {
      MessageUtil.showMessage(this.activity, "请选择婚姻状况");
      return;
    }
    String educationBackgroud = this.educationText.getText().toString().trim();
    if (TextUtils.isEmpty(educationBackgroud))
    {
      MessageUtil.showMessage(this.activity, "请选择文化程度");
      return;
    }
    String salaryLevel = this.incomeText.getText().toString().trim();
    if (TextUtils.isEmpty(salaryLevel))
    {
      MessageUtil.showMessage(this.activity, "请选择收入水平");
      return;
    }
    String regionLevel = this.regionText.getText().toString().trim();
    if (TextUtils.isEmpty(regionLevel))
    {
      MessageUtil.showMessage(this.activity, "请选择省市区");
      return;
    }
    String detailAddr = this.detailAddressEdit.getText().toString().trim();
    if (TextUtils.isEmpty(detailAddr))
    {
      MessageUtil.showMessage(this.activity, "请填写详细地址");
      return;
    }
    // length counts characters of any kind. "北京市朝阳区某路" has 8 and passes, while "某路12号" has 5 and
    // fails.
    if (detailAddr.length() < 8)
    {
      MessageUtil.showMessage(this.activity, "请填写准确的详细地址");
      return;
    }
    // Runs after the length check, so a short address always gets the length message, even if it
    // also has special characters.
    if (!isValidAddress(detailAddr))
    {
      MessageUtil.showMessage(this.activity, "详细地址请勿包含特殊字符");
      return;
    }
    String contactType = this.contactText.getText().toString().trim();
    if (TextUtils.isEmpty(contactType))
    {
      MessageUtil.showMessage(this.activity, "请选择联系人关系");
      return;
    }
    String contactName = this.nameEdit.getText().toString().trim();
    // After trimming, a one-character name such as "王" is rejected, and "王明" passes.
    if ((TextUtils.isEmpty(contactName)) || (contactName.length() < 2))
    {
      MessageUtil.showMessage(this.activity, "请准确填写联系人姓名");
      return;
    }
    String contactPhoneNum = this.phoneEdit.getText().toString().trim();
    // Needs exactly 11 characters starting with "1". A 10-digit entry or one starting with "0"
    // shows the same message.
    if ((TextUtils.isEmpty(contactPhoneNum)) || (contactPhoneNum.length() != 11) || (!contactPhoneNum.startsWith("1")))
    {
      MessageUtil.showMessage(this.activity, "请准确填写联系人手机号码");
      return;
    }
    // Marital, education, income and contact labels are sent as dictionary codes via each Dict's
    // getCode. The address, names and phone are sent as typed.
    LLCusiParam cusiParam = new LLCusiParam();
    cusiParam.setEducationBackgroud(EducationDict.getCode(educationBackgroud));
    cusiParam.setSalaryLevel(SalaryDict.getCode(salaryLevel));
    cusiParam.setMaritalStatus(MaritalDict.getCode(marital_status));
    cusiParam.setDetailAddr(detailAddr);
    cusiParam.setProvinceName(this.provinceName);
    // Province and city codes are prefixes of the district code. A district code "123456" gives
    // province "12" and city "1234", so all three codes stay consistent with one wheel choice.
    cusiParam.setProvinceCode(this.districtCode.substring(0, 2));
    cusiParam.setCityName(this.cityName);
    cusiParam.setCityCode(this.districtCode.substring(0, 4));
    cusiParam.setDistrictName(this.districtName);
    cusiParam.setDistrictCode(this.districtCode);
    cusiParam.setContactName(contactName);
    cusiParam.setContactPhoneNum(contactPhoneNum);
    cusiParam.setContactType(ContactDict.getCode(contactType));
    // Shows loading just before the request. Clearing it is left to the callback passed on the
    // next line.
    resumeLoading();
    InstallmentApi.getInstance().supplementCustInfo(this.simpleClassName,  this.activity,  RequestParamBuilder.build(this.activity, cusiParam),  new CustomerInfoResultCallback(this));
  }
  
  /**
   * Builds the region popup: a translucent overlay with a cancel/confirm header and three
   * side-by-side wheels. It fills the city and district wheels from the current province before
   * attaching the change listeners, so this first fill does not trigger onChanged.
   */
  private View createPickerView()
  {
    RelativeLayout rootLayout = createRootLayout();
    rootLayout.setBackgroundColor(Color.parseColor("#55000000"));
    LinearLayout contentLayout = createLinearLayout(false, NO_ID, true);
    RelativeLayout headerLayout = createRowLayout(44, this.colorBackground, false, NO_ID);
    TextView headerText = createTextView(RelativeLayout.CENTER_IN_PARENT, NO_ID, ZERO_DP, this.textSizeMedium, this.colorTextPrimary, "选择省市区");
    TextView cancelText = createFixedWidthText(true, 60, ZERO_DP, 13, this.colorAccent, "取消", NO_ID);
    cancelText.setPadding(this.marginHorizontal, 0, 0, 0);
    TextView confirmText = createRightTextView(ZERO_DP, 13, this.colorAccent, "确定");
    confirmText.setPadding(this.marginHorizontal, this.marginHorizontal, this.marginHorizontal, this.marginHorizontal);
    headerLayout.addView(headerText);
    headerLayout.addView(cancelText);
    headerLayout.addView(confirmText);
    contentLayout.addView(headerLayout);
    LinearLayout pickerContainer = createVerticalLayout(NO_ID);
    // Horizontal, overriding the vertical orientation set by createVerticalLayout.
    pickerContainer.setOrientation(LinearLayout.HORIZONTAL);
    // With a weight sum of 3, zero width and weight 1 each, every wheel takes one third of the
    // row. The same params object is shared by all three wheels.
    pickerContainer.setWeightSum(3.0F);
    LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(0, wrapContent);
    pickerParams.setMargins(0, this.spacingSmall, 0, this.spacingNormal);
    pickerParams.weight = 1.0F;
    this.provinceWheel = new WheelView(this.activity);
    this.cityWheel = new WheelView(this.activity);
    this.districtWheel = new WheelView(this.activity);
    this.provinceWheel.setLayoutParams(pickerParams);
    this.cityWheel.setLayoutParams(pickerParams);
    this.districtWheel.setLayoutParams(pickerParams);
    pickerContainer.addView(this.provinceWheel);
    pickerContainer.addView(this.cityWheel);
    pickerContainer.addView(this.districtWheel);
    contentLayout.addView(pickerContainer);
    contentLayout.addView(createDivider(true, false, pickerContainer.getId()));
    rootLayout.addView(contentLayout);
    // provinceNames must already be filled by loadAreaData. The adapter is set before
    // updateProvince because that method reads the province wheel's current item.
    this.provinceWheel.setAdapter(new ArrayWheelAdapter<>(this.provinceNames));
    updateProvince();
    updateCity();
    // Non-cyclic wheels stop at the first and last entry instead of wrapping around.
    this.provinceWheel.setCyclic(false);
    this.cityWheel.setCyclic(false);
    this.districtWheel.setCyclic(false);
    this.provinceWheel.addChangingListener(this);
    this.cityWheel.addChangingListener(this);
    this.districtWheel.addChangingListener(this);
    confirmText.setOnClickListener(new ContactSummaryClick(this));
    cancelText.setOnClickListener(new PersonInfoDialogDismissClick(this));
    return rootLayout;
  }
  
  /**
   * Each change cascades downward. A province change refills cities and districts, a city change
   * refills districts, and a district change only reselects. In every case the district code is
   * then looked up again from codeMap.
   */
  @Override
  public void onChanged(WheelView wheel, int paramInt1, int paramInt2)
  {
    if (wheel == this.provinceWheel) {
      updateProvince();
      // updateProvince has already reset city and district to their first entries, so this is the
      // first district's code for the new province.
      this.districtCode = this.codeMap.get(this.districtName);
    } else if (wheel == this.cityWheel)
    {
      updateCity();
      
      // Reads the city name from the cityMap array at paramInt2, the second index passed with the
      // event.
      this.cityName = this.cityMap.get(this.provinceName)[paramInt2];
      // codeMap is filled only with district names in loadAreaData, so the code is looked up by
      // the district name that updateCity just set.
      this.districtCode = this.codeMap.get(this.districtName);
    }
    else if (wheel == this.districtWheel)
    {
      // Used as an index into the current city's district array, matching the adapter updateCity
      // put on the district wheel.
      this.districtName = this.districtMap.get(this.cityName)[paramInt2];
      this.districtCode = this.codeMap.get(this.districtName);
    }
  }
  
  /**
   * Reads the city wheel position, loads that city's districts into the district wheel, and
   * selects the first district. It depends on provinceName already matching the province whose
   * cities are on the city wheel.
   */
  private void updateCity()
  {
    int selected = this.cityWheel.getCurrentItem();
    this.cityName = this.cityMap.get(this.provinceName)[selected];
    
    // Falls back to a one-entry array holding the empty string, so the wheel still gets an adapter
    // when the city has no district entry.
    String[] array = this.districtMap.get(this.cityName);
    if (array == null)
    {
      array = new String[] { "" };
    }
    this.districtWheel.setAdapter(new ArrayWheelAdapter<>(array));
    this.districtWheel.setCurrentItem(0);
    
    // Reads districtMap directly, not the fallback array above.
    this.districtName = this.districtMap.get(this.cityName)[0];
  }
  
  /**
   * Takes the province at the wheel position, puts its cities on the city wheel at item 0, then
   * calls updateCity. Because of that call, the district wheel and districtName also reset to the
   * first city's first district.
   */
  private void updateProvince()
  {
    int selected = this.provinceWheel.getCurrentItem();
    this.provinceName = this.provinceNames[selected];
    
    String[] array = this.cityMap.get(this.provinceName);
    if (array == null)
    {
      array = new String[] { "" };
    }
    this.cityWheel.setAdapter(new ArrayWheelAdapter<>(array));
    this.cityWheel.setCyclic(false);
    // Must come before updateCity, which reads getCurrentItem to choose the city.
    this.cityWheel.setCurrentItem(0);
    
    this.cityName = array[0];
    
    // This call ends with districtName set, but districtCode is not updated here. Callers look it
    // up from codeMap themselves.
    updateCity();
  }
  
  /**
   * Parses the province_data_detail.xml asset with SAX and AddressXmlHandler into provinceNames,
   * cityMap, districtMap and codeMap. It also seeds the current selection from the first province,
   * its first city and that city's first district. Any Throwable is printed and swallowed, so on
   * failure the maps stay empty or partly filled.
   */
  public void loadAreaData()
  {
    AssetManager asset = getAssets();
    try
    {
      InputStream input = asset.open("province_data_detail.xml");
      
      SAXParserFactory spf = SAXParserFactory.newInstance();
      SAXParser parser = spf.newSAXParser();
      
      AddressXmlHandler areaHandler = new AddressXmlHandler();
      // The handler collects the whole province, city and district tree. It is read only after
      // parse returns.
      parser.parse(input, areaHandler);
      input.close();
      
      List<ProvinceModel> provinceList = areaHandler.getProvinces();
      // Only the default selection is guarded against an empty list. The loops below still call
      // size on provinceList and its city and district lists.
      if ((provinceList != null) && (!provinceList.isEmpty())) {
        this.provinceName = provinceList.get(0).getName();
      }
      List<CityModel> cityList = null;
      List<DistrictModel> districtList = null;
      if ((provinceList != null) && (!provinceList.isEmpty()))
      {
        cityList = provinceList.get(0).getCityList();
        if ((cityList != null) && (!cityList.isEmpty()))
        {
          this.cityName = cityList.get(0).getName();
          districtList = cityList.get(0).getDistrictList();
          this.districtName = districtList.get(0).getName();
          this.districtCode = districtList.get(0).getZipcode();
        }
      }
      // Each province index i here is the province wheel index that updateProvince uses later.
      this.provinceNames = new String[provinceList.size()];
      for (int i = 0; i < provinceList.size(); i++)
      {
        this.provinceNames[i] = provinceList.get(i).getName();
        cityList = provinceList.get(i).getCityList();
        
        String[] cityNames = new String[cityList.size()];
        for (int j = 0; j < cityList.size(); j++)
        {
          cityNames[j] = cityList.get(j).getName();
          districtList = cityList.get(j).getDistrictList();
          
          String[] distrinctNameArray = new String[districtList.size()];
          DistrictModel[] districtArray = new DistrictModel[districtList.size()];
          for (int k = 0; k < districtList.size(); k++)
          {
            DistrictModel districtModel = districtList.get(k);
            
            // Keyed by district name alone. A district name already seen under an earlier city is
            // overwritten with this zipcode.
            this.codeMap.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
            districtArray[k] = districtModel;
            distrinctNameArray[k] = districtModel.getName();
          }
          // Keyed by city name. The district names keep XML order, so the district wheel index
          // maps directly into this array.
          this.districtMap.put(cityNames[j], distrinctNameArray);
        }
        this.cityMap.put(provinceList.get(i).getName(), cityNames);
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Returns a white, full-width, wrap-height LinearLayout with a new view id. It is placed below
   * belowId only when that id is not NO_ID. createPickerView switches its orientation to
   * horizontal after creation.
   */
  public LinearLayout createVerticalLayout(int belowId)
  {
    LinearLayout layout = new LinearLayout(this.activity);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(matchParent, wrapContent);
    if (belowId != NO_ID) {
      layoutParams.addRule(RelativeLayout.BELOW, belowId);
    }
    layout.setBackgroundColor(Color.WHITE);
    layout.setLayoutParams(layoutParams);
    layout.setId(newViewId());
    layout.setOrientation(LinearLayout.VERTICAL);
    
    return layout;
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // The option lists must be loaded before any picker opens. bindListeners must follow
    // initLayout, which creates the rows it binds.
    loadOptionLists();
    initLayout();
    bindListeners();
  }
  
  /**
   * List adapter for the option popup. Each row shows items.get(position) as centred text. getItem
   * and getItemId are not used to identify rows; clicks are resolved by ListItemSelectListener
   * from the options list.
   */
  public class OptionAdapter
    extends BaseAdapter
  {
    public ArrayList<String> items;
    
    public OptionAdapter(ArrayList<String> items)
    {
      this.items = items;
    }
    
    @Override
    public int getCount()
    {
      // The row count equals the list size, so an empty list shows a popup with only its header.
      return this.items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
      return null;
    }
    
    @Override
    public long getItemId(int position)
    {
      return 0L;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      // Builds a new 40-high white row with a bottom divider on every call, without reusing
      // convertView.
      RelativeLayout layout = LLPersonInfoActivity.this.createListRowLayout(40, Color.WHITE);
      TextView text = LLPersonInfoActivity.this.createTextView(RelativeLayout.CENTER_IN_PARENT, LLPersonInfoActivity.this.NO_ID, LLPersonInfoActivity.this.ZERO_DP, LLPersonInfoActivity.this.textSizeMedium, LLPersonInfoActivity.this.colorTextPrimary, "");
      
      layout.addView(text);
      layout.addView(LLPersonInfoActivity.this.createDivider(true, true, LLPersonInfoActivity.this.NO_ID));
      
      text.setText(this.items.get(position));
      return layout;
    }
  }
}
