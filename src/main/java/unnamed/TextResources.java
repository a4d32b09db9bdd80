/*
 * Holds the game's fixed UI strings as public static arrays that drawing code reads by index, so
 * the order inside each array is part of its meaning. The static block builds further tables only
 * as locals.
 */
package unnamed;

/**
 * 文本资源表
 * 说明：提供菜单、提示等常量文本。
 */

public final class TextResources {
   public static final String[] confirmExitLabels = new String[]{"确定", "退出"};
   /**
    * drawButton indexes this array directly, so reordering changes which label is shown.
    */
   public static final String[] buttonLabels = new String[]{"确定", "返回", "购买", "进入游戏", "跳过", "菜单"};
   public static final String[] mainMenuItems = new String[]{"开始游戏", "继续游戏", "更多游戏", "游戏设置", "游戏帮助", "游戏关于", "退出游戏"};
   public static final String[] pauseMenuItems = new String[]{"< 游戏帮助 >", "< 游戏关于 >", "< 游戏设置 >", "< 物品商店 >", "< 游戏暂停 >"};
   public static final String[] soundLabels = new String[]{"开启音效", "关闭音效"};
   public static final String[] confirmPrompts = new String[]{"进入游戏?", "回主菜单?", "退出游戏?", "删除存档?", "开启音效?", "换成此机体?", "确认购买?", "维修补给?"};
   public static final String[] resultMessages = new String[]{"[ 恭喜过关 ]", "[ 游戏失败 ]", "[ 恭喜通关 ]"};
   /**
    * The help screen's text, shown by the pause menu and the main menu; '*' breaks a line.
    */
   public static final String helpText = "\u5bfc\u822a\u952e\u4e0a/\u6570\u5b57\u952e2\u4e3a\u4e0a\u65b9\u5411*\u5bfc\u822a\u952e\u5de6/\u6570\u5b57\u952e4\u4e3a\u5de6\u65b9\u5411*\u5bfc\u822a\u952e\u53f3/\u6570\u5b57\u952e6\u4e3a\u53f3\u65b9\u5411*\u5bfc\u822a\u952e\u4e0b/\u6570\u5b57\u952e8\u4e3a\u4e0b\u65b9\u5411*\u6e38\u620f\u4e2d:*\u53f3\u8f6f\u952e\u4e3a\u83dc\u5355*\u6570\u5b57\u952e1\u4e3a\u7279\u6b8a\u6280*\u6570\u5b57\u952e3\u4e3a\u5fc5\u6740\u6280";
   public static final String[] menuLabels = new String[]{"继续游戏", "游戏设置", "游戏帮助", "回主菜单"};
   /**
    * Entry 1 carries an [A] tag that drawInfoCard replaces with an item count before drawing it;
    * entries 2 and 3 are drawn at the card's lower-left and lower-right corners.
    */
   public static final String[] treasureLabels = new String[]{"银河宝藏", "晶石碎片 [A] 个", "启动", "返回"};
   /**
    * Both labels end in a colon, leaving the amount to be drawn after them.
    */
   public static final String[] costLabels = new String[]{"所需资金:", "总共资金:"};
   /**
    * Each row holds a name, a description and two numbers kept as strings, which must be parsed
    * before any arithmetic.
    */
   public static final String[][] itemDescriptions = new String[][]{{"无人智能机", "来自美国斯塔德研究室最新军事产品,拥有自动追踪和攻击的无人智能飞机.", "8000", "4"}, {"晶石碎片", "用来开启时空宝藏的门卡,三张卡才能开启一次,制作材料不详..", "600", "99"}, {"原子储存器", "提高携带必杀数量.", "5000", "8"}, {"技能扩展器", "提高携带技能数量.", "4000", "12"}};

   static {
      // 以下各表只在此处构建，未被保存
      String[] stateLabels = new String[]{"开启", "关闭"};
      String[][] itemTips = new String[][]{{"无人智能机", "吃掉后增加一个无人智能机 最大是四个"}, {"散弹图标", "吃掉后增加该类型子弹，如果已有自动叠加效果，最大为3个。"}, {"激光图标", "吃掉后增加该类型子弹，如果已有自动叠加效果，最大为3个。"}, {"声纳图标", "吃掉后增加该类型子弹，如果已有自动叠加效果，最大为3个。"}, {"导弹图标", "吃掉后增加一个必杀。"}, {"速度图标", "吃掉后增加速度，满值为4个。"}, {"晶体发射器图标", "吃掉后同屏类飞机全部自爆，除去BOSS类机体。"}, {"粒子核能器", "吃掉后12秒无敌"}, {"电子卡图标", "吃掉后增加电子卡数量，最大99个。"}, {"汽油桶图标", "吃掉后加满档"}, {"维修包图标", "吃掉后恢复一定血量"}};
      String[] storyLines = new String[]{"共和联邦的人最近出入越来越频繁了,看来有大动作了.", "梅塔尔小队在B点遭受到了敌人攻击,新兵,启动你的机体,我们要前去支援了.", "该死的共和联邦,越来越狡猾了,懂得用数量来取胜了.", "看来对方量产了不少新型号嘛,我讨厌拉锯战.", "不错,你已经很熟练操作了嘛,给他们一点颜色看看.", "敌军来增援了,照顾好自己.", "看来共和联邦已经是强弩之末了,这么快就被我们打到后方了.", "为了自由联盟."};
   }
}
