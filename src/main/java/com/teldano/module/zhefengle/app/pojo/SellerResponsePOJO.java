/*
 * Models an ad response: a success flag, request and bid ids, an int nbr and a list of ads, each
 * carrying its slot, price, cost and interaction types, tracking URL lists and a set of creative
 * elements. Unlike the request types, AdsPOJO and CreativeElements are inner rather than static
 * classes, so each instance is tied to an enclosing instance and is created as response.new
 * AdsPOJO() or ad.new CreativeElements(). Because all three levels are Serializable, Java
 * serialization of an ad also writes the enclosing response it was created from. Each level
 * overrides toString, and the output nests: the response prints its ads list, which prints each
 * ad, which prints its creative elements.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class SellerResponsePOJO implements Serializable {

	/**
	 * Inner class: each instance keeps a hidden reference to the SellerResponsePOJO that created
	 * it and cannot be instantiated without one.
	 */
	public class AdsPOJO implements Serializable {

		/**
		 * Inner class of AdsPOJO, so each creative belongs to one ad instance; three image fields
		 * allow up to three pictures besides the optional video.
		 */
		public class CreativeElements implements Serializable {
			private String corporate_img; // 广告商代表照片
			private String corporate_name; // 广告商名字
			private String description; // 创意文字描述
			private String image; // 创意图片
			private String image2; // 创意图片2
			private String image3; // 创意图片3
			private String title; // 创意标题
			private String video; // 视频文件地址
			public String getCorporate_img() {
				return corporate_img;
			}
			public String getCorporate_name() {
				return corporate_name;
			}
			public String getDescription() {
				return description;
			}
			public String getImage() {
				return image;
			}
			public String getImage2() {
				return image2;
			}
			public String getImage3() {
				return image3;
			}
			public String getTitle() {
				return title;
			}
			public String getVideo() {
				return video;
			}

			public void setCorporate_img(String corporate_img) {
				this.corporate_img = corporate_img;
			}
			public void setCorporate_name(String corporate_name) {
				this.corporate_name = corporate_name;
			}
			public void setDescription(String description) {
				this.description = description;
			}

			public void setImage(String image) {
				this.image = image;
			}
			public void setImage2(String image2) {
				this.image2 = image2;
			}
			public void setImage3(String image3) {
				this.image3 = image3;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public void setVideo(String video) {
				this.video = video;
			}
			/**
			 * Prints all eight fields, though not in declaration order: the name comes before the
			 * image, and any unset field appears as the text null.
			 */
			@Override
			public String toString() {
				return "CreativeElements{" +
						"corporate_name='" + corporate_name + '\'' +
						", corporate_img='" + corporate_img + '\'' +
						", image='" + image + '\'' +
						", image2='" + image2 + '\'' +
						", image3='" + image3 + '\'' +
						", title='" + title + '\'' +
						", description='" + description + '\'' +
						", video='" + video + '\'' +
						'}';
			}
		}

		private String click_through_url; // 广告点击后的动作
		/**
		 * Click and impression trackers are lists of URL strings; null when unset, and toString
		 * prints them through List.toString in the form [a, b].
		 */
		private List<String> click_tracking_urls; // 广告点击上报地址
		private int cost_type; // 计费类型
		private CreativeElements creative_elements; // 创意元素
		private String id; // 广告标识
		private List<String> imp_tracking_urls; // 广告展示上报地址
		private int interaction_type; // 广告点击后交互类型
		private String pos_id; // 广告位ID
		/**
		 * A float bid, so only about seven significant digits are kept and a long decimal price
		 * can print rounded.
		 */
		private float price; // 广告出价
		private String site_url;

		public String getClick_through_url() {
			return click_through_url;
		}
		public List<String> getClick_tracking_urls() {
			return click_tracking_urls;
		}
		public int getCost_type() {
			return cost_type;
		}
		public CreativeElements getCreative_elements() {
			return creative_elements;
		}

		public String getId() {
			return id;
		}
		public List<String> getImp_tracking_urls() {
			return imp_tracking_urls;
		}
		public int getInteraction_type() {
			return interaction_type;
		}
		public String getPos_id() {
			return pos_id;
		}
		public float getPrice() {
			return price;
		}

		public String getSite_url() {
			return site_url;
		}

		public void setClick_through_url(String click_through_url) {
			this.click_through_url = click_through_url;
		}
		public void setClick_tracking_urls(List<String> click_tracking_urls) {
			this.click_tracking_urls = click_tracking_urls;
		}

		public void setCost_type(int cost_type) {
			this.cost_type = cost_type;
		}
		public void setCreative_elements(CreativeElements creative_elements) {
			this.creative_elements = creative_elements;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setImp_tracking_urls(List<String> imp_tracking_urls) {
			this.imp_tracking_urls = imp_tracking_urls;
		}
		public void setInteraction_type(int interaction_type) {
			this.interaction_type = interaction_type;
		}
		public void setPos_id(String pos_id) {
			this.pos_id = pos_id;
		}
		public void setPrice(float price) {
			this.price = price;
		}

		public void setSite_url(String site_url) {
			this.site_url = site_url;
		}

		/**
		 * Prints all ten fields and nests creative_elements through its own toString; a null
		 * creative prints as the text null, since string concatenation converts null instead of
		 * calling a method on it.
		 */
		@Override
		public String toString() {
			return "AdsPOJO{" +
					"id='" + id + '\'' +
					", cost_type=" + cost_type +
					", price=" + price +
					", pos_id='" + pos_id + '\'' +
					", interaction_type=" + interaction_type +
					", creative_elements=" + creative_elements +
					", site_url='" +  site_url +'\'' +
					", click_tracking_urls=" + click_tracking_urls +
					", imp_tracking_urls=" + imp_tracking_urls +
					", click_through_url='" + click_through_url + '\'' +
					'}';
		}
	}

	private List<AdsPOJO> ads; // 广告列表数组
	private String bidid;
	private String id; // 请求ID
	/**
	 * An int kept alongside success whose meaning is not defined here; toString prints it last.
	 */
	private int nbr;

	private boolean success;

	public List<AdsPOJO> getAds() {
		return ads;
	}

	public String getBidid() {
		return bidid;
	}

	public String getId() {
		return id;
	}

	public int getNbr() {
		return nbr;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setAds(List<AdsPOJO> ads) {
		this.ads = ads;
	}

	public void setBidid(String bidid) {
		this.bidid = bidid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNbr(int nbr) {
		this.nbr = nbr;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public String toString() {
		return "SellerResponsePOJO{" +
				"success=" + success +
				", id='" + id + '\'' +
				", bidid='" + bidid + '\'' +
				", ads=" + ads +
				", nbr=" + nbr +
				'}';
	}
}
