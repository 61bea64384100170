/*
 * Holds the address of every server endpoint the client calls, as string constants. Each one
 * appends a relative path to one shared base URL. The class has no methods and no mutable state.
 * Every field is public static final and built only from string literals and other such constants,
 * so each is a compile-time constant that Java inlines into any class using it; a changed value
 * therefore reaches callers only once they are recompiled too. Paths fall under several prefixes,
 * such as app/, app/course/, app/order/, app/discountCoupon/, app/article/, app/company/ and
 * company/, and a few sit directly under the base.
 */
package com.ixnelin.ixinghui;

/**
 * The class serves only as a namespace: it declares no constructor, so the default public one
 * exists, but an instance adds nothing since all members are static. Field names do not always
 * match their paths, so check the path before reusing a constant. For example, ADDTOPICEVALUATE
 * points at app/addTopicEvaluate while addTopicEvaluate, differing only by case, points at
 * app/article/addArticleEvaluate. Likewise getIncomeDetails maps to app/course/getUserDividedList,
 * insertSupport to app/course/insOrdelThumbup, and insertClearing to app/course/insertClearingNew.
 * Several screens have two variants whose paths differ only by the company/ versus app/company/
 * prefix, as with the search and role lists.
 */
public class Protocol {

	/**
	 * Base for every constant below; each one is formed as this value plus a relative path with no
	 * leading slash. The trailing slash is therefore required. With it, appending "app/logout"
	 * yields the base followed by /app/logout. Without it, the last base segment and the path
	 * would run together into one segment, and every endpoint would break at once. CODE and
	 * GETCITYINFO append their paths directly, with no app/ segment, so they resolve straight
	 * under this base. Because this field is a compile-time constant, a change here takes effect
	 * only after every dependent class is recompiled.
	 */
	public static final String CLIENT_HOST_URL = "http://api.service.example:81/service/";
	
	// 验证码登录
	public static final String loginCode = CLIENT_HOST_URL
			+ "app/loginCode";
	// 注册
	public static final String REGISTER = CLIENT_HOST_URL
			+ "app/regist";
	// 获取验证码和用户昵称是否存在
	public static final String validationCode = CLIENT_HOST_URL
			+ "app/validationCode";
	// 获取手机的验证码
	public static final String CODE = CLIENT_HOST_URL + "SMSCode";
	// 获取手机号码是否存在
	public static final String getPhoneNoIsRegist = CLIENT_HOST_URL
			+ "app/getPhoneNoIsRegist";
	// 游客登录
	public static final String insertTourists = CLIENT_HOST_URL
			+ "app/insertTourists";
	// 登录
	public static final String LOGIN = CLIENT_HOST_URL + "app/loginNew";
	// 绑定手机号
	public static final String updateBindingForPhoneNo = CLIENT_HOST_URL
			+ "app/updateBindingForPhoneNo";

	// 第三方登录
	public static final String registThirdParty = CLIENT_HOST_URL
			+ "app/registThirdParty";

	// 获取是否完善信息
	public static final String getIsBinding = CLIENT_HOST_URL + "app/getIsBinding";

	// 获取岗位
	public static final String JOB = CLIENT_HOST_URL + "app/getJobPositionList";
	// 获取行业

	public static final String BUSINESS = CLIENT_HOST_URL + "app/getIndustyList";
	// 获取APP的版本号

	public static final String getAppUpdate = CLIENT_HOST_URL + "app/getAppList";

	// 获取新人礼包
	public static final String getAppNewPackage = CLIENT_HOST_URL
			+ "app/discountCoupon/getAppNewPackage";

	// 领取新人礼包
	public static final String insertAppNewPackage = CLIENT_HOST_URL
			+ "app/discountCoupon/insertAppNewPackage";

	// 创建IM对象
	public static final String createNewIMUserSingle = CLIENT_HOST_URL
			+ "app/createNewIMUserSingle";

	// 获取领域APP端
	public static final String FIELD = CLIENT_HOST_URL + "app/getRealmList";
	// 获取专家列表
	public static final String EXPTERLIST = CLIENT_HOST_URL
			+ "app/getExpertsList";
	// 获取问答列表
	public static final String WENDA = CLIENT_HOST_URL
			+ "app/getMarketingUserList";

	// 获取先导页面的老师列表（问答列表）
	public static final String REGISTERWENDA = CLIENT_HOST_URL
			+ "app/getMarketingUserListforlog";

	// 重置登录密码
	public static final String RESETPSW = CLIENT_HOST_URL + "app/resetpwd";
	// 重置登录密码
	public static final String resetpwdNew = CLIENT_HOST_URL + "app/resetpwdNew";
	// 注册
	public static final String registNew = CLIENT_HOST_URL + "app/registNew";

	// 关注问答体验
	public static final String FOCUSWENDA = CLIENT_HOST_URL
			+ "app/favoriteUser";
	// 修改个人信息
	public static final String UPDATEUSERINFO = CLIENT_HOST_URL
			+ "app/updateUserProperties";
	// 修改个人领域信息
	public static final String INSERTUSERREALM = CLIENT_HOST_URL
			+ "app/insertUserRealm";
	// 传递给七牛的token
	public static final String HEADQN = CLIENT_HOST_URL
			+ "app/my/head/getQiNiuUpToken";

	// 获取我的好友列表
	public static final String MYFRIENDLIST = CLIENT_HOST_URL
			+ "app/myfriendslist";

	// 添加举报消息
	public static final String REPORT = CLIENT_HOST_URL + "app/userReport";

	// 获取我的信息页面
	public static final String MINE = CLIENT_HOST_URL + "app/myIndex";
	// 获取我的信息页面
	public static final String myIndexNew = CLIENT_HOST_URL + "app/myIndexNew";

	// 获取课程优惠券列表
	public static final String getDiscountCouponOutList = CLIENT_HOST_URL
			+ "app/discountCoupon/getDiscountCouponOutList";

	// 获取是否有新课
	public static final String getIsNewCourse = CLIENT_HOST_URL
			+ "app/getIsNewCourse";

	// 添加好友
	public static final String ADDFRIEND = CLIENT_HOST_URL + "app/addFriend";
	// 获取系统推荐好友信息
	public static final String RECOMMENDFRIEND = CLIENT_HOST_URL
			+ "app/recommendfriend";
	// 根据id获取联系人信息
	public static final String getFriendNameAndImage = CLIENT_HOST_URL
			+ "app/getFriendNameAndImage";
	// 获取好友资料页面
	public static final String FRIENDINFO = CLIENT_HOST_URL
			+ "app/getFriendInfo";
	// 获取我的收藏信息
	public static final String FAVORITELIST = CLIENT_HOST_URL
			+ "app/getUserFavoriteList";

	// 获取用户分成的详情信息
	public static final String getUserDividedDetails = CLIENT_HOST_URL
			+ "app/course/getUserDividedDetails";
	// 获取用户分销的详情信息
	public static final String getUserDistributionDetails = CLIENT_HOST_URL
			+ "app/getUserDistributionDetails";
	// 获取动态详情信息
	public static final String DYNAMICLIST = CLIENT_HOST_URL
			+ "app/getDynamicList";
	// 把好友添加某人黑名单
	public static final String ADDFRIENDTOBLACKLIST = CLIENT_HOST_URL
			+ "app/addFriendToBlacklist";
	// 删除好友
	public static final String DELETEFRIEND = CLIENT_HOST_URL
			+ "app/deletefriend";
	// 进入单聊
	public static final String SINGLECHAT = CLIENT_HOST_URL + "app/singlechat";
	// 申请好友列表飞饭客户端
	public static final String APPLYFRIENDSLIST = CLIENT_HOST_URL
			+ "app/applyfriendsList";
	// 通过好友申请
	public static final String PASSFRIENDAPPLY = CLIENT_HOST_URL
			+ "app/passfriendapply";
	// 获取共同好友列表
	public static final String GETCOMMONFIRENDSLIST = CLIENT_HOST_URL
			+ "app/getCommonfriendslist";
	// 获取用户的领域列表
	public static final String GETUSERREALMLIST = CLIENT_HOST_URL
			+ "app/getUserRealmList";
	// 修改性别
	public static final String CHANGESEX = CLIENT_HOST_URL
			+ "app/my/changeSex";

	// 插入发布动态
	public static final String INSERTDYNAMIC = CLIENT_HOST_URL
			+ "app/insertDynamic";
	// 获取七牛Token
	public static final String GETDYNAMICQINIUUPTOKEN = CLIENT_HOST_URL
			+ "app/getDynamicQiNiuUpToken";
	// 用户赞动态
	public static final String USERFAVORITEDYNAMIC = CLIENT_HOST_URL
			+ "app/userFavoriteDynamic";

	// 获取扫码登录的用户信息
	public static final String SweepLogin = CLIENT_HOST_URL
			+ "app/SweepLogin";

	// 根据动态id查询点赞用户列表
	public static final String GETFAVORITEDYNAMICUSERLIST = CLIENT_HOST_URL
			+ "app/getFavoriteDynamicUserList";
	// 根据动态id查询评论用户列表
	public static final String GETDYNAMICEVALUATELIST = CLIENT_HOST_URL
			+ "app/getDynamicEvaluateList";

	// 获取未读动态列表
	public static final String getUnReadDynamic = CLIENT_HOST_URL
			+ "app/getUnReadDynamic";

	// 用户评论动态
	public static final String USEREVALUATEDYNAMIC = CLIENT_HOST_URL
			+ "app/userEvaluateDynamic";
	// 用户评论话题评论
	public static final String USEREVALUATETOPIC = CLIENT_HOST_URL
			+ "app/insertTopicEvaluateReply";
	// 删除动态
	public static final String DELETEDYNAMIC = CLIENT_HOST_URL
			+ "app/deleteDynamic";

	// 修改飞饭群详情
	public static final String MODITALKGROUPINFO = CLIENT_HOST_URL
			+ "app/moditalkgroupinfo";
	// 获取飞饭群头像
	public static final String GETGROUPTALKHEAD = CLIENT_HOST_URL
			+ "app/getGroupTalkHead";
	// 查询飞饭群详情
	public static final String SELECTTALKGROUPINFO = CLIENT_HOST_URL
			+ "app/selecttalkgroupinfo";
	// 主页的飞饭群列表
	public static final String GETGROUPTALKLISTBYUSERID = CLIENT_HOST_URL
			+ "app/getGroupTalkListByUserId";
	// 获取该会议是否置顶
	public static final String GETGROUPTALKISTOP = CLIENT_HOST_URL
			+ "app/getGroupTalkIsTop";
	// 飞饭群设置置顶
	public static final String MODIGROUPTALKTOP = CLIENT_HOST_URL
			+ "app/modiGroupTalkTop";

	// 首页飞饭群置顶设置
	public static final String GETTOPGROUPTALKID = CLIENT_HOST_URL
			+ "app/getTopGroupTalkId";

	// 得到飞饭群头像的七牛token
	public static final String GROUPGETQINIUUPTOKEN = CLIENT_HOST_URL
			+ "app/my/grouptalkhead/getQiNiuUpToken";
	// 获取二维码的链接
	public static final String GETUSERIMEETID = CLIENT_HOST_URL
			+ "app/getUserImeetId";
	// 插入任务
	public static final String insertTask = CLIENT_HOST_URL
			+ "app/insertTask";
	// 插入分享的提现记录
	public static final String insertClearingForShareRewards = CLIENT_HOST_URL
			+ "app/insertClearingForShareRewards";
	// 获取用户发票
	public static final String getOrderInvoice = CLIENT_HOST_URL
			+ "app/getOrderInvoice";
	// 获取用户分销
	public static final String getUserDistribution = CLIENT_HOST_URL
			+ "app/getUserDistribution";
	// 获取分销列表
	public static final String getUserDistributionList= CLIENT_HOST_URL
			+ "app/getUserDistributionList";
	//插入分销提现记录
	public static final String insertDistributionClearing= CLIENT_HOST_URL
			+ "app/insertDistributionClearing";
	// 获取历史发票
	public static final String getOrderInvoiceAlready = CLIENT_HOST_URL
			+ "app/getOrderInvoiceAlready";
	// 提交用户发票
	public static final String insertOrderInvoice = CLIENT_HOST_URL
			+ "app/insertOrderInvoice";

	// 获取任务列表
	public static final String getTaskList = CLIENT_HOST_URL
			+ "app/getTaskList";
	// 获取我的黑名单列表
	public static final String MYBLACKLIST = CLIENT_HOST_URL
			+ "app/myBlackList";
	// 设置是否展示手机号
	public static final String SETOPENPHONENO = CLIENT_HOST_URL
			+ "app/setOpenPhoneNo";
	// 获取是否展示手机号
	public static final String GETISOPENPHONENO = CLIENT_HOST_URL
			+ "app/getIsOpenPhoneNo";
	// 申请更换手机号
	public static final String APPLYCHANGEPHONENO = CLIENT_HOST_URL
			+ "app/applyChangePhoneNo";
	// 更换手机号
	public static final String CHANGEPHONENO = CLIENT_HOST_URL
			+ "app/changePhoneNo";
	// 获取前端Banner和课程
	public static final String INDEXADVERTISING = CLIENT_HOST_URL
			+ "app/indexAdvertising";
	// 获取前端的展示
	public static final String INDEX = CLIENT_HOST_URL + "app/index";

	// 获取用户粉丝列表
	public static final String GETUSERFANSLIST = CLIENT_HOST_URL
			+ "app/getUserFansList";

	// 意见反馈
	public static final String ADVICESUBMIT = CLIENT_HOST_URL
			+ "app/advice/submit";

	// 分享模块的接口
	public static final String getShareDoc = CLIENT_HOST_URL
			+ "app/getShareDoc";

	// 获取城市信息
	public static final String GETCITYINFO = CLIENT_HOST_URL
			+ "getCityInfo";
	// 从好友黑名单移除
	public static final String REMOVEFRIENDTOBLACKLIST = CLIENT_HOST_URL
			+ "app/removeFriendToBlacklist";
	// 获取分享积分
	public static final String getShareRewards = CLIENT_HOST_URL
			+ "app/getShareRewards";
	// 登出
	public static final String LOGOUT = CLIENT_HOST_URL
			+ "app/logout";
	// 飞饭群查询群员资料
	public static final String SELECTTALKGROUPUSER = CLIENT_HOST_URL
			+ "app/selecttalkgroupuser";
	// 获取话题列表
	public static final String GETTOPICLIST = CLIENT_HOST_URL
			+ "app/getTopicList";
	// 添加话题
	public static final String ADDTOPIC = CLIENT_HOST_URL
			+ "app/addTopic";
	// 获取擂台列表
	public static final String GETARENALIST = CLIENT_HOST_URL
			+ "app/getArenaList";
	// 获取文章列表
	public static final String getArticleList = CLIENT_HOST_URL
			+ "app/article/getArticleList";
	//插入收藏文章
	public static final String insertCollectArticle = CLIENT_HOST_URL
			+ "app/article/insertCollectArticle";
	// h5分享文章
	public static final String shareArticleForH5 = CLIENT_HOST_URL
			+ "app/article/shareArticleForH5";
	// 获取收藏文章列表
	public static final String getCollectArticleList = CLIENT_HOST_URL
			+ "app/article/getCollectArticleList";
	//获取我的文章列表
	public static final String getMyArticleList = CLIENT_HOST_URL
			+ "app/article/getMyArticleList";
	// 获取话题评论回复列表
	public static final String getTopicEvaluateReply = CLIENT_HOST_URL
			+ "app/getTopicEvaluateReply";
	// 添加擂台
	public static final String ADDARENA = CLIENT_HOST_URL
			+ "app/addArena";
	// 分享话题
	public static final String SHARETOPIC = CLIENT_HOST_URL
			+ "app/shareTopic";
	// 分享文章到动态
	public static final String shareActicleToDynamic = CLIENT_HOST_URL
			+ "app/article/shareArticle";
	// 给话题评论回复点赞
	public static final String insTopicEvaluateReplyThumbup = CLIENT_HOST_URL
			+ "app/insTopicEvaluateReplyThumbup";
	// 获取话题评论列表
	public static final String GETTOPICEVALUATELIST = CLIENT_HOST_URL
			+ "app/getTopicEvaluateList";
	// 擂台投票
	public static final String ARENAVOTE = CLIENT_HOST_URL
			+ "app/arenaVote";
	// 话题收藏
	public static final String FAVORITETOPIC = CLIENT_HOST_URL
			+ "app/favoriteTopic";
	// 获取单个话题评论详情
	public static final String SINGTOPICEVALUATE = CLIENT_HOST_URL
			+ "app/getTopicEvaluate";
	// 给话题评论是否有帮助
	public static final String USEREVALUATEHELPFUL = CLIENT_HOST_URL
			+ "app/userEvaluateHelpful";

	// 给话题评论点赞或撤销
	public static final String USEREVALUATESUPPORT = CLIENT_HOST_URL
			+ "app/userEvaluateSupport";
	// 添加话题评论
	public static final String ADDTOPICEVALUATE = CLIENT_HOST_URL
			+ "app/addTopicEvaluate";

	// 添加文章评论
	public static final String addTopicEvaluate = CLIENT_HOST_URL
			+ "app/article/addArticleEvaluate";
	// 删除话题
	public static final String DELETETOPIC = CLIENT_HOST_URL
			+ "app/deleteTopic";
	// 话题被邀请
	public static final String TOPICINVITE = CLIENT_HOST_URL
			+ "app/topicInvite";
	// 获取话题单个详情信息
	public static final String GETTOPICINFO = CLIENT_HOST_URL
			+ "app/getTopicInfo";
	// 插入一条分享信息
	public static final String insertShare = CLIENT_HOST_URL + "app/insertShare";
	// 记录围观者
	public static final String ONLOOKERS = CLIENT_HOST_URL
			+ "app/insertOnLookers";
	// 获取热门话题列表
	public static final String GETHOTTOPICLIST = CLIENT_HOST_URL
			+ "app/getHotTopicList";
	// 飞饭群添加
	public static final String GROUPTALK = CLIENT_HOST_URL
			+ "app/groupTalk";
	// 飞饭群根据环信ID获取飞饭群ID
	public static final String GETGROUPTALKIDBYHUANXINGROUPID = CLIENT_HOST_URL
			+ "app/getGroupTalkIdByHuanXinGroupId";
	// 飞饭群变更群主
	public static final String CHANGEGROUPTALKMASTER = CLIENT_HOST_URL
			+ "app/changegrouptalkmaster";
	// 退出飞饭群
	public static final String QUITGROUPTALK = CLIENT_HOST_URL
			+ "app/quitgrouptalk";
	// 删除飞饭群人员
	public static final String DELETEGROUPTALKUSER = CLIENT_HOST_URL
			+ "app/deletegrouptalkuser";
	// 获取擂台评论列表
	public static final String GETARENAEVALUATELIST = CLIENT_HOST_URL
			+ "app/getArenaEvaluateList";
	// 修改话题领域
	public static final String MODITOPICREALM = CLIENT_HOST_URL
			+ "app/modiTopicRealm";
	// 获取未阅读话题列表
	public static final String GETUNREADINVITESTATUS = CLIENT_HOST_URL
			+ "app/getUnReadInviteStatus";
	// 判断话题是否存在
	public static final String GETTOPICEXIST = CLIENT_HOST_URL
			+ "app/getTopicExist";
	// 设置免打扰
	public static final String MESSAGESWITCH = CLIENT_HOST_URL
			+ "app/my/saveswitch";
	// 解散飞饭群
	public static final String DELETEGROUPTALK = CLIENT_HOST_URL
			+ "app/deletegrouptalk";
	// 话题搜索
	public static final String GETTOPICSEARCHLIST = CLIENT_HOST_URL
			+ "app/getTopicSearchList";
	//文章搜索
	public static final String GETARTICLESEARCHLIST = CLIENT_HOST_URL
			+ "app/article/getArticleListForSearch";
	// 邀请使用者列表
	public static final String getInvitationUserList = CLIENT_HOST_URL
			+ "app/getInvitationUserList";
	//课程搜索
	public static final String GETCOURSESEARCHLIST = CLIENT_HOST_URL
			+ "app/course/getCourseListForSearch";
	// 飞饭群多人邀请
	public static final String ADDUSERTOGROUPTALK = CLIENT_HOST_URL
			+ "app/addusertogrouptalk";
	// 拒绝加入好友
	public static final String REJECTFRIEND = CLIENT_HOST_URL
			+ "app/rejectFriend";
	// 删除话题邀请
	public static final String DELETEINVITETOPIC = CLIENT_HOST_URL
			+ "app/deleteInviteTopic";
	// 已成为朋友
	public static final String INVITEFRIEND = CLIENT_HOST_URL
			+ "app/invitedFriend";
	// 话题邀请多人
	public static final String TOPICINVITEMULTIUSER = CLIENT_HOST_URL
			+ "app/topicInviteMultiUser";

	// 删除话题评论
	public static final String DEL_TOPIC_EVALUATE = CLIENT_HOST_URL
			+ "app/deleteTopicEvaluate";
	
	// 获取首页的广告
	public static final String HOME_AD = CLIENT_HOST_URL
			+ "app/indexBanner";

	// 热门话题筛选接口
	public static final String SINGHOT = CLIENT_HOST_URL
			+ "app/getTopicListforsift";
	// 获取图标
	public static final String getIcon = CLIENT_HOST_URL
			+ "app/getIcon";

	// 分享话题的地址
	public static final String TOPIC_SHARE_URL = CLIENT_HOST_URL
			+ "app/foreignShareTopic";

	// 分享课程的地址
	public static final String COURSE_SHARE_URL = CLIENT_HOST_URL
			+ "app/course/foreignShareCourse";

	// 获取课程列表
	public static final String getCourseList = CLIENT_HOST_URL
			+ "app/course/getCourseList";
	// 根据领域获取课程列表(课程展示)
	public static final String getCourseListBySubject = CLIENT_HOST_URL
			+ "app/course/getCourseListBySubject";
	//根据课程展示（根据领域进行展示（点击展示更多展示）
	public static final String getCourseListByRand = CLIENT_HOST_URL
			+ "app/course/getCourseListByRand";

	//根据课程展示（点击展示更多展示）,课程也必须是没买过的
	public static final String getNotBuyByRand = CLIENT_HOST_URL
			+ "app/course/getNotBuyByRand";

	//根据课程id展示评论列表
	public static final String getCommentList = CLIENT_HOST_URL
			+ "app/course/getCommentList";

	// 课程的点赞
	public static final String insertSupport = CLIENT_HOST_URL
			+ "app/course/insOrdelThumbup";

	// 课程分为付费和免费的课程
	public static final String getCourseListByIsFree = CLIENT_HOST_URL
			+ "app/course/getCourseListByIsFree";

	// 获取首页应该推荐的课程(课程展示)
	public static final String getChoiceCourse = CLIENT_HOST_URL
			+ "app/course/getChoiceCourse";

	// 获取某课程的全部章节(课程展示)
	public static final String getLessonList = CLIENT_HOST_URL
			+ "app/course/getLessonList";

	// 根据课程展示
	public static final String getcourse = CLIENT_HOST_URL
			+ "app/course/getcourse";

	// 获取个人已经购买的课程
	public static final String getMyCourse = CLIENT_HOST_URL
			+ "app/course/getMyCourse";

	// 根据章节ID获取一系列PPT(课程展示)
	public static final String getPptList = CLIENT_HOST_URL
			+ "app/course/getPptList";

	// 购买课程生成订单及生成收费订单(课程展示)
	public static final String insertOrder = CLIENT_HOST_URL
			+ "app/course/insertOrder";

	// 用户评论课程(课程展示)
	public static final String insertComment = CLIENT_HOST_URL
			+ "app/course/insertComment";
	// 获取提现记录
	public static final String getWithdrawals = CLIENT_HOST_URL
			+ "app/course/getWithdrawals";


	// 获取最近的收听课程
	public static final String getRecentlyListen = CLIENT_HOST_URL
			+ "app/course/getRecentlyListen";

	// 插入提现记录
	public static final String insertClearing = CLIENT_HOST_URL
			+ "app/course/insertClearingNew";

	// 增加余额
	public static final String increaseBalance= CLIENT_HOST_URL
			+ "app/order/increaseBalance";

	// 订单兑换接口
	public static final String conversion = CLIENT_HOST_URL
			+ "app/order/conversion";

	//课程播放以及时长的接口
	public static final String insertDuration = CLIENT_HOST_URL
			+ "app/course/insertDuration";

	//获取我的课程接口
	public static final String getMyCourseList = CLIENT_HOST_URL
			+ "app/course/getMyCourseList";

	//获取课程优惠券接口
	public static final String getDiscountCouponOutListByCourse = CLIENT_HOST_URL
			+ "app/discountCoupon/getDiscountCouponOutListByCourse";
	//获取订单列表
	public static final String getOrderList= CLIENT_HOST_URL
			+ "app/order/getOrderList";

	//获取课程列表根据会员等级
	public static final String getCourseListByMemberClassType= CLIENT_HOST_URL
			+ "app/course/getCourseListByMemberClassType";

	// 获取会员说明
	public static final String getMembersInstruction = CLIENT_HOST_URL + "app/getMembersInstruction";

	// 获取是否有足够的余额支付
	public static final String getBalance= CLIENT_HOST_URL
			+ "app/order/getBalance";

	// 获取用户分成的详情
	public static final String getIncomeDetails= CLIENT_HOST_URL
			+ "app/course/getUserDividedList";

	// 购买会员
	public static final String purchaseMembership= CLIENT_HOST_URL
			+ "app/order/purchaseMembership";

	// 获取老师首页的展示
	public static final String getTeacherIndex = CLIENT_HOST_URL
			+ "app/getTeacherIndex";

	// 获取收益
	public static final String getRevenue = CLIENT_HOST_URL
			+ "app/course/getRevenueNew";

	// 获取积分
	public static final String getUserScore = CLIENT_HOST_URL
			+ "app/getUserScore";

	// 获取交易明细
	public static final String DetailMoney = CLIENT_HOST_URL
			+ "app/order/getTransactionDetail";

	// 分享章节
	public static final String shareCourse = CLIENT_HOST_URL
			+ "app/course/shareCourse";

	// 传递给七牛的token
	public static final String getTopicQiNiuUpToken = CLIENT_HOST_URL
			+ "app/getTopicQiNiuUpToken";
	// 删除话题评论回复
	public static final String deleteTopicEvaluateReply = CLIENT_HOST_URL
			+ "app/deleteTopicEvaluateReply";
	// 删除动态评论
	public static final String deleteEvaluateDynamic = CLIENT_HOST_URL
			+ "app/deleteEvaluateDynamic";

	//听课接口
	public static final String hearlesson= CLIENT_HOST_URL
			+ "app/course/hearlesson";

	//插入消息
	public static final String insertMessage= CLIENT_HOST_URL
			+ "app/insertMessage";

	// 删除未读动态列表
	public static final String deleteUnReadDynamic = CLIENT_HOST_URL
			+ "app/deleteUnReadDynamic";

	// 清空未读动态列表
	public static final String deleteAllUnReadDynamic = CLIENT_HOST_URL
			+ "app/deleteAllUnReadDynamic";

	//点击接口
	public static final String insertClick= CLIENT_HOST_URL
			+ "app/course/insertClick";

	//播放接口
	public static final String insertLearning= CLIENT_HOST_URL
			+ "app/course/insertLearning";

	//发现赠送优惠券列表
	public static final String getDiscountCouponOutCourseGiving= CLIENT_HOST_URL
			+ "app/discountCoupon/getDiscountCouponOutCourseGiving";

	//领取优惠券
	public static final String insertReceiveCoupon= CLIENT_HOST_URL
			+ "app/discountCoupon/insertReceiveCoupon";

	// 获取首页的广告
	public static final String indexBanner = CLIENT_HOST_URL
			+ "company/indexBanner";

	// 获取专题课程列表
	public static final String getSpecialCourseListForApp = CLIENT_HOST_URL
			+ "company/getSpecialCourseListForApp";

	// 获取专辑列表
	public static final String getAlbumListForApp = CLIENT_HOST_URL
			+ "company/getAlbumListForApp";

	// 企业获取PPT列表
	public static final String companyGetPptList = CLIENT_HOST_URL + "company/getPptList";
	// 企业用户获取PPT列表
	public static final String companyUserGetPptList = CLIENT_HOST_URL + "app/company/getPptList";

	// 企业获取课程详情
	public static final String companyGetCourse = CLIENT_HOST_URL + "company/getCourse";
	// 企业用户获取课程详情
	public static final String companyUserGetCourse = CLIENT_HOST_URL + "app/company/getCourse";


	// 企业获取章节列表
	public static final String companyGetLessonList = CLIENT_HOST_URL + "company/getLessonList";
	// 企业用户获取章节列表
	public static final String companyUserGetLessonList= CLIENT_HOST_URL + "app/company/getLessonListForBuy";

	// 企业用户获取专辑的信息根据id
	public static final String companyUserGetAlbumForApp = CLIENT_HOST_URL + "app/company/getAlbumForApp";
	// 企业获取专辑的信息根据id
	public static final String companyGetAlbumForApp = CLIENT_HOST_URL + "company/getAlbumForApp";

	// 向购物车添加商品关联
	public static final String companyInsertOrderDetails = CLIENT_HOST_URL + "company/insertOrderDetails";

	//获取用户的订单数量的信息
	public static final String companygetOrderDetailsCount = CLIENT_HOST_URL + "company/getOrderDetailsCount";

	//对购物车订单的查询
	public static final String companygetOrderDetails = CLIENT_HOST_URL + "company/getOrderDetails";

	//对购物车的订单删除
	public static final String companydeleteOrderDetails = CLIENT_HOST_URL + "company/deleteOrderDetails";

	// 对订单的提交
	public static final String companyinsertOrder = CLIENT_HOST_URL + "company/insertOrder";
	

	// 企业账号密码登录
	public static final String loginCompany = CLIENT_HOST_URL + "app/loginCompany";
	// 企业验证码登录
	public static final String loginCodeCompany = CLIENT_HOST_URL + "app/loginCodeCompany";
	// 企业绑定手机号
	public static final String bindingPhoneCompany = CLIENT_HOST_URL + "app/bindingPhoneCompany";
	// 企业获取是否绑定
	public static final String getIsBindingCompany = CLIENT_HOST_URL + "app/getIsBindingCompany";
	// 企业绑定微信
	public static final String bindingWxCompany = CLIENT_HOST_URL + "app/bindingWxCompany";



	// 所有获取专题接口
	public static final String getSpecialCourseListForAppAll = CLIENT_HOST_URL + "app/company/getSpecialCourseListForAppAll";
	// 所有获取专辑接口
	public static final String getAlbumListForAppAll = CLIENT_HOST_URL+ "app/company/getAlbumListForAppAll";
	// 所有购买的专题
	public static final String getSpecialCourseListForAppBought = CLIENT_HOST_URL + "app/company/getSpecialCourseListForAppBought";
	// 所有购买的专辑
	public static final String getAlbumListForAppBought = CLIENT_HOST_URL+ "app/company/getAlbumListForAppBought";
	// 随机获取商品
	public static final String getRandomProduct = CLIENT_HOST_URL+ "app/company/getRandomProduct";
	// 企业获取首页数据
	public static final String getcompanyIndex = CLIENT_HOST_URL+ "app/company/getIndex";
	// 所有更新用户信息
	public static final String updateUserForCompany = CLIENT_HOST_URL + "app/company/updateUserForCompany";

	// 绑定限制的账号
	public static final String bindingCompanyPhone = CLIENT_HOST_URL+ "app/bindingCompanyPhone";

	// 学习情况的专辑接口
	public static final String studySituation = CLIENT_HOST_URL+ "app/company/studySituationByAlbum";

	// 学习情况的专题接口
	public static final String studySituationSpecial = CLIENT_HOST_URL+ "app/company/studySituationBySpecial";

	// 获取消息列表
	public static final String GET_MESSAGE_LIST = CLIENT_HOST_URL+ "app/getMessageList";

	// 标记消息已读
	public static final String INSERT_READ_MESSAGE = CLIENT_HOST_URL+ "app/insertReadMessage";

	// 获取未读消息数
	public static final String GET_UNREAD_MESSAGECOUNT = CLIENT_HOST_URL+ "app/getUnReadMessage";

	// 获取未登入搜索课程列表
	public static final String GET_SEARCH_UNLOGIN_LIST = CLIENT_HOST_URL+ "company/getSearchList";

	// 获取未登入搜索专辑列表
	public static final String GET_SEARCH_UNLOGIN_ALBUM_LIST = CLIENT_HOST_URL+ "company/getSearchAlbumList";

	// 获取未登入搜索专题列表
	public static final String GET_SEARCH_UNLOGIN_SPECIAL_LIST = CLIENT_HOST_URL+ "company/getSearchSpecialList";

	// 获取登入搜索课程列表
	public static final String GET_SEARCH_LOGIN_LIST = CLIENT_HOST_URL+ "app/company/getSearchList";

	// 获取登入搜索专辑列表
	public static final String GET_SEARCH_LOGIN_ALBUM_LIST = CLIENT_HOST_URL+ "app/company/getSearchAlbumList";

	// 获取登入搜索专题列表
	public static final String GET_SEARCH_LOGIN_SPECIAL_LIST = CLIENT_HOST_URL+ "app/company/getSearchSpecialList";

	// 获取未登入的C端首页信息
	public static final String GET_INDEX_BY_ROLE = CLIENT_HOST_URL+ "company/getIndexByRole";

	// 获取未登入的C端列表专辑
	public static final String GET_ALBUM_LIST_BY_ROLE = CLIENT_HOST_URL+ "company/getAlbumListByRole";

	// 获取未登入的C端专题列表
	public static final String GET_SPECIAL_LIST_BY_ROLE = CLIENT_HOST_URL+ "company/getSpecialListByRole";

	// 获取登入的C端首页信息
	public static final String GET_LOGIN_INDEX_BY_ROLE = CLIENT_HOST_URL+ "app/company/getIndexByRole";

	// 获取登入的C端列表专辑
	public static final String GET_LOGIN_ALBUM_LIST_BY_ROLE = CLIENT_HOST_URL+ "app/company/getAlbumListByRole";

	// 获取登入的C端专题列表
	public static final String GET_LOGIN_SPECIAL_LIST_BY_ROLE = CLIENT_HOST_URL+ "app/company/getSpecialListByRole";

	// 切换到C端
	public static final String GET_LOGIN_SWITCH_TO_C = CLIENT_HOST_URL+ "app/switchC";

	// 切换到B端
	public static final String GET_LOGIN_SWITCH_TO_B = CLIENT_HOST_URL+ "app/switchB";

	// 查询我的笔记列表
	public static final String GET_NOTES = CLIENT_HOST_URL+ "app/course/getNotes";

	// 添加笔记列表
	public static final String INSERT_NOTES = CLIENT_HOST_URL+ "app/course/insertNotes";

	// 查询我的结论
	public static final String GET_CONCLUSION = CLIENT_HOST_URL+ "app/course/getConclusion";

	// 添加结论列表
	public static final String INSERT_CONCLUSION = CLIENT_HOST_URL+ "app/course/insertConclusion";

}
