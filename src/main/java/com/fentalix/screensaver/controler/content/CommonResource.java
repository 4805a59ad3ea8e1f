/*
 * Carries one lock-screen resource's metadata between server lists, local storage and screens, and
 * passes between components as a Parcelable. Identity is the resource ID alone, because equals
 * compares only IDs. writeToParcel emits a fixed sequence of fields that the CREATOR, a
 * CommonResourceCreator, must read back in the same order. Two getters substitute values, so what
 * is written can differ from what is stored: a missing small picture is replaced by the big one,
 * and a missing type by "-1".
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>资源实体,与资源表一一对应作为联系客户端与服务器端的数据类
 *
 */
public class CommonResource implements Parcelable, Cloneable {
    /**资源的唯一标识*/
    private String mResourceId;
    /**资源版本*/
    private String mResourceVersion = "1.0";
    /**资源标题*/
    private String mResourceTitle;
    /**本地来源*/
    private String mLocalSource = "sdcard";//默认为sdcard
    /**资源描述*/
    private String mResourceDescription;
    /**作者*/
    private String mResourceAuthor;
    /**资源关键字*/
    private String mResourceKey;
    /**切页方式*/
    private int mBgChangeStyle = -1;
    /**资源小图*/
    private String mSmallPicture;
    /**资源大图*/
    private String mBigPicture;
    /**资源zip的地址*/
    private String mZipUrl;
    /**资源路径*/
    private String mResourcePath;
    /**资源名称*/
    private String mResourceName;
    /**资源最后的操作时间*/
    private String mResourceUpdatetime;
    /**资源类型*/
    private String mResourceType = null;
    /**资源大小*/
    private String mResourceSize;
    /**资源是否可用*/
    private String mResourceCanUse = "undownloaded";
    /**资源是否在assets目录中*/
    private boolean mIsAssets = false;
    /**大图本地路径*/
    private String mResourceBigPrePath;
    /**缩略图本地路径*/
    private String mResourceSmallPath;
    /**目前资源的下载进度*/
    private int mProgress = 0;
    /**下载资源积分*/
    private int mDownloadPoint;
    /**付费积分*/
    private int mPayPoint;
    /**资源可以设置的来源*/
	private enum LocalSource {
    	/**
    	 * The constant names become the stored source strings through toString, so renaming a
    	 * constant changes the value saved in mLocalSource.
    	 */
    	sdcard,
    	assests
    }
    
    /**
     * mIsAD, mLike and mIntroduction, like mLocalSource, are never written by writeToParcel, so a
     * parcelled copy cannot carry them.
     */
    private boolean mIsAD;
    private float mResourceLevel;
    private int mLike;
    private String mIntroduction;
    
	/**
	 * Leaves every field at its declared default: version "1.0", source "sdcard", change style -1,
	 * availability "undownloaded" and progress 0.
	 */
	public CommonResource() {
	}
	
	/**
	 * Sets only the ID, which is all equals looks at, so this instance equals any other resource
	 * with the same ID.
	 */
	public CommonResource(String resId){
		mResourceId = resId;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Seventeen strings are written first, then four ints, one float and finally the assets
		// flag as text; a reader must consume them in exactly this order and with the same types,
		// or every later field shifts.
		dest.writeString(getResourceTitle());
		dest.writeString(getResourceAuthor());
		dest.writeString(getResourceDescription());
		dest.writeString(getResourceKey());
		// Goes through the fallback getter, so when no small picture was set this slot carries the
		// big picture and the original null is lost.
		dest.writeString(getSmallPicture());
		dest.writeString(getBigPicture());
		dest.writeString(getZipUrl());
		dest.writeString(getResourceName());
		dest.writeString(getVersion());
		dest.writeString(getLastOperationTime());
		dest.writeString(getResourceSize());
		// Never null here, since getResourceType turns a missing type into "-1".
		dest.writeString(getResourceType());
		dest.writeString(getResourceId());
		dest.writeString(isResourceCanUse());
		dest.writeString(getResourceBigPrePath());
		dest.writeString(getResourceSmallPath());
		dest.writeString(getResourcePath());
		dest.writeInt(getPayPoint());
		dest.writeInt(getBgChangeStyle());
		dest.writeInt(getDownloadPoint());
		dest.writeInt(getProgress());
		dest.writeFloat(getResourceLevel());
		// Concatenating with an empty string writes the boolean as the text "true" or "false"
		// instead of as a number.
		dest.writeString(isIsAssets()+"");
	}	
	
	/**
	 * Android looks up this static field by name when unparcelling; the rebuilding itself is done
	 * by CommonResourceCreator.
	 */
	public static final Parcelable.Creator CREATOR = new CommonResourceCreator();
	
	@Override
	public CommonResource clone(){
		CommonResource copy = null;
		try {
			// Object.clone copies every field one to one; all fields are strings or primitives, so
			// the copy shares the same string instances and later setter calls on one object do
			// not touch the other.
			copy = (CommonResource)super.clone();
		} catch (CloneNotSupportedException e) {
			// Not expected to happen because the class implements Cloneable; if it did, null would
			// be returned.
			e.printStackTrace();
		}
		return copy;
	}
	
	@Override
	public final boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		if(o == null) {
			return false;
		}
		if(!(o instanceof CommonResource)) {
			return false;
		}
		CommonResource other = (CommonResource)o;
		// A resource without an ID equals nothing but itself, because the same-reference check
		// above runs first.
		if(getResourceId() == null) {
			return false;
		}
		// Only IDs are compared: two resources with ID "42" but different titles or paths count as
		// equal.
		if(!getResourceId().equals(other.getResourceId())) {
			return false;
		}
		return true;
	}
	
	/**
	 * 获取资源版本号,默认返回1.0
	 * @return 资源版本号
	 */
	public String getVersion() {
		return mResourceVersion;
	}
	
	/**
	 * 设置资源版本号信息
	 * @param version 资源版本号
	 */
	public void setVersion(String version) {
		mResourceVersion = version;
	}
	
	/**
	 * 获取资源的标题
	 * @return String 资源标题
	 */
	public String getResourceTitle() {
		return mResourceTitle;
	}
	
	/**
	 * 设置资源标题
	 * @param title 标题
	 */
	public void setResourceTitle(String title) {
		mResourceTitle = title;
	}
	
	/**
	 * 获取资源的本地来源
	 * @return 本地来源
	 */
	public String getLocalResourceSource(){
		return mLocalSource;
	}
	
	/**
	 * 设置资源的本地来源
	 * @param option 来源类型,0--assets,1--sdcard
	 */
	public void setLocalResourceSource(int option){
		// Stores the enum constant's name: 0 gives "assests" and 1 gives "sdcard", so the getter
		// returns that string, not the option number.
		if(option == 0){
			mLocalSource = LocalSource.assests.toString();
		}else if(option == 1){
			mLocalSource = LocalSource.sdcard.toString();
		}else{
			// Any other option, such as 2 or -1, throws and leaves the previous source unchanged.
			throw new RuntimeException("设置本地的资源的来源只能是0或者1");
		}
	}
	
	/**
	 * 获取资源的描述信息
	 * @return description 描述信息
	 */
	public String getResourceDescription() {
		return mResourceDescription;
	}
	
	/**
	 * 设置资源的描述信息
	 * @param description 描述信息
	 */
	public void setResourceDescription(String description) {
		mResourceDescription = description;
	}
	
	/**
	 * 获取当前资源的作者信息
	 * @return 作者
	 */
	public String getResourceAuthor() {
		return mResourceAuthor;
	}
	
	/**
	 * 设置资源的作者信息
	 * @param author 作者信息
	 */
	public void setResourceAuthor(String author) {
		mResourceAuthor = author;
	}
	
	/**
	 * 资源的关键字信息
	 * @return 关键字
	 */
	public String getResourceKey() {
		return mResourceKey;
	}
	
	/**
	 * 设置资源关键字
	 * @param key 关键字信息
	 */
	public void setResourceKey(String key) {
		mResourceKey = key;
	}
	
	/**
	 * 获取资源zip的地址
	 * @return 资源zip的地址
	 */
	public String getZipUrl() {
		return mZipUrl;
	}
	
	/**
	 * 设置资源zip的地址
	 * @param url 资源zip的地址
	 */
	public void setZipUrl(String url) {
		mZipUrl = url;
	}
	
	/**
	 * 获取小图的信息,如果小图不存在,则返回大图,见{@link #getBigPicture()}
	 * @return 小图URL信息
	 */
	public String getSmallPicture() {
		// Falls back to the big picture: with small null and big "b.jpg" the result is "b.jpg"; if
		// both are null the result is null.
		if(mSmallPicture == null){
        	return mBigPicture;
        }else{
        	return mSmallPicture;
        }
	}
	
	/**
	 * 设置小图信息
	 * @param smallPic 小图URL信息
	 */
	public void setSmallPicture(String smallPic) {
		mSmallPicture = smallPic;
	}
	
	/**
	 * 获取大图信息
	 * @return 大图URL信息
	 */
	public String getBigPicture() {
		return mBigPicture;
	}
	
	/**
	 * 设置大图信息
	 * @param bigPic 大图URL信息
	 */
	public void setBigPicture(String bigPic) {
		mBigPicture = bigPic;
	}
	
	/**
	 * 获取切页方式
	 * @return int 切页方式
	 */
	public int getBgChangeStyle() {
		return mBgChangeStyle;
	}
	
	/**
	 * 设置切换方式
	 * @param style 切换方式
	 */
	public void setBgChangeStyle(int style) {
		mBgChangeStyle = style;
	}

	/**
	 * 获取资源路径信息
	 * @return 资源路径
	 */
	public String getResourcePath() {
		return mResourcePath;
	}
	
	/**
	 * 设置资源路径
	 * @param path 资源路径信息
	 */
	public void setResourcePath(String path) {
		mResourcePath = path;
	}
	
	/**
	 * 获取资源名称
	 * @return 资源名称
	 */
	public String getResourceName() {
		return mResourceName;
	}
	
	/**
	 * 设置资源名称
	 * @param name 资源名称
	 */
	public void setResourceName(String name) {
		mResourceName = name;
	}

	/**
	 * 获取资源的最后操作时间
	 * @return 资源最后修改时间
	 */
	public String getLastOperationTime() {
		return mResourceUpdatetime;
	}
	
	/**
	 * 设置资源最后的操作时间
	 * @param op_time 操作时间
	 */
	public void setLastOperationTime(String op_time) {
		mResourceUpdatetime = op_time;
	}
	
	/**
	 * 获取资源类型
	 * @return 资源类型, 默认为-1
	 */
	public String getResourceType() {
		if(mResourceType == null){
			// A missing type is reported as the string "-1" rather than null, so callers and
			// writeToParcel always get a non-null value.
			return "-1";
		}else{
			return mResourceType;
		}
	}
	
	/**
	 * 设置资源类型
	 * @param type 类型
	 */
	public void setResourceType(String type) {
		mResourceType = type;
	}
	
	/**
	 * 获取资源大小
	 * @return 资源大小
	 */
	public String getResourceSize() {
		return mResourceSize;
	}
	
	/**
	 * 设置资源大小
	 * @param size 资源大小
	 */
	public void setResourceSize(String size) {
		mResourceSize = size;
	}

	/**
	 * 获取资源id
	 * @return 资源id
	 */
	public String getResourceId() {
		return mResourceId;
	}
	
	/**
	 * 设置资源id
	 * @param id 资源id
	 */
	public void setResourceId(String id) {
		mResourceId = id;
	}
	
	/**
	 * 设置资源是否可用
	 * @param canUse 可用性
	 */
	public void setResourceCanUse(String canUse) {
		mResourceCanUse = canUse;
	}
	
	/**
	 * 获取资源是否可用
	 * @return 资源是否可用
	 */
	public String isResourceCanUse() {
		// Returns a status string, not a boolean; it reads "undownloaded" until setResourceCanUse
		// changes it.
		return mResourceCanUse;
	}
	
	public void setIsAssets(boolean isAssets) {
		this.mIsAssets  = isAssets;
	}
	
	public boolean isIsAssets() {
		return this.mIsAssets;
	}
	
	public void setResourceBigPrePath(String path) {
		this.mResourceBigPrePath = path;
	}
	
	public String getResourceBigPrePath() {
		return this.mResourceBigPrePath;
	}
	
	public void setResourceSmallPath(String path) {
		this.mResourceSmallPath = path;
	}
	
	public String getResourceSmallPath() {
		return this.mResourceSmallPath;
	}
	
	/**
	 * 获取资源下载进度
	 * @return 进度值
	 */
	public int getProgress() {
		return mProgress;
	}
	
	/**
	 * 设置资源下载进度
	 * @param progress 进度值
	 */
	public void setProgress(int progress) {
		mProgress = progress;
	}
	
	/**
	 * 获取下载资源的积分
	 * @return 积分
	 */
	public int getDownloadPoint() {
		return mDownloadPoint;
	}
	
	/**
	 * 设置下载时需要的积分信息
	 * @param point 积分信息
	 */
	public void setDownloadPoint(int point) {
		mDownloadPoint = point;
	}
	
	/**
	 * 获取资源的付费积分
	 * @return 付费积分
	 */
	public int getPayPoint() {
		return mPayPoint;
	}
	
	/**
	 * 设置付费积分信息
	 * @param point 积分
	 */
	public void setPayPoint(int point) {
		mPayPoint = point;
	}
	
	/**
	 * 是否为广告
	 * @return 是否为广告
	 */
	public boolean getIsAD() {
		return mIsAD;
	}
	
	/**
	 * 设置该资源是否是广告
	 * @param ad 是否为广告
	 */
	public void setIsAD(boolean ad){
		mIsAD = ad;
	}
	
	/**
	 * 获取资源评分
	 * @return 资源等级
	 */
	public float getResourceLevel() {
		return mResourceLevel;
	}
	
	/**
	 * 设置资源等级
	 * @param level 等级
	 */
	public void setResourceLevel(float level) {
		mResourceLevel = level;
	}
	
	/**
	 * 获取喜欢数
	 * @return 喜欢数
	 */
	public int getLike() {
		return mLike;
	}
	
	/**
	 * 设置喜欢人数
	 * @param like 喜欢数
	 */
	public void setLike(int like) {
		mLike = like;
	}
	
	/**
	 * 获取资源的说明信息
	 * @return 资源说明
	 */
	public String getIntroduction() {
		return mIntroduction;
	}
	
	/**
	 * 设置资源的说明信息
	 * @param introduction 资源说明
	 */
	public void setIntroduction(String introduction) {
		mIntroduction = introduction;
	}
	
}
