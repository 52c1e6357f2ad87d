package com.cl.game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*****************************************************************
 * 简单的菜单项包含了平移移动、或点击反复的效果，使用方法： 
 * 1.活动按钮：
 * 	@function initWithImg(Image,Image)
 * 2.选中方式：
 * 	@function setSelected(Boolean)
 * 3.设置移动动画：
 *  @function setPosition(int endXpos,int endYpos,int bornXpos,int bornYpos,int moveSteps,int moveType)
 *  @function setMoveType(int moveType) 设置循环类型
 * 4.释放资源：
 * 	@function destory()
 *****************************************************************/

public class CLMenuItem {
	/**
	 * Movement modes: REPEAT jumps back to the start and moves again, CIRCLE swaps start and end
	 * so the item goes back and forth. Any other value stops at the end.
	 */
	public final static int MOVE_TYOE_NUM=-1;
	public final static int MOVE_TYPE_REPEAT=0;//重复循环类型
	public final static int MOVE_TYPE_CIRCLE=1;//往返循环类型

	private Image imgNormal,//普通按钮图片
			imgSelected,//选中按钮图片
			imgLock;//锁按钮图片

	private int bornX,endX,posX, //初始坐位、结束坐位、当前坐位
				bornY,endY,posY,
				moveVx,moveVy;//移动时x轴、y轴的增量值
	/**
	 * Sized from the source image or cut region; only the width and height (rect[2], rect[3]) are
	 * used for hit tests.
	 */
	private short rect[] = new short[4];//有效矩形区域   rect[0],rect[1]是初始xy坐标，rect[2],rect[3]是宽和高
	private boolean isTouchOn =false;//按下标记
	private boolean isSelected=false;//是否已经被选中
	private boolean isLock=false;//按钮是否被锁住了
	private int moveStep =-1;//移动需要的步数
	private int curMoveStep =-1;//当前移动步数
	private int curMoveType=-1;//移动循环的类型
	private boolean isShake=false;//是否摆动
	private int shakeSwing=3; //摆动幅度
	private boolean shakeUp=false;// 震动方向
	public	boolean isHiding= false;//是否隐藏
////////////////////////////public method ///////////////////////////////////////////////////////////////////////////////////////////				
	
	/*****************************************************************
	 * @Function:  菜单项声明方法区
	 * @Description：	
	 * @param baseImgNoraml :基础图片
	 * @param imgSelcvted	:选中按钮图片
	 * @return	菜单项			 
	 */
	private CLMenuItem() {}
    static CLMenuItem initWithImg(Image baseImgNoraml,Image imgSelcvted)
    {
			CLMenuItem tempClMenuItem=new CLMenuItem();
			tempClMenuItem.imgNormal=baseImgNoraml;
			tempClMenuItem.rect=new short []{0,0,(short)baseImgNoraml.getWidth(),(short)baseImgNoraml.getHeight()};
			tempClMenuItem.imgSelected=imgSelcvted;
			// With no separate lock image, the selected image is shown while locked.
			tempClMenuItem.imgLock=imgSelcvted;
			return tempClMenuItem;
    }
    
    static CLMenuItem initWithImg(Image baseImgNoraml,Image imgSelcvted,Image imgLock)
    {
			CLMenuItem tempClMenuItem=new CLMenuItem();
			tempClMenuItem.imgNormal=baseImgNoraml;
			tempClMenuItem.rect=new short []{0,0,(short)baseImgNoraml.getWidth(),(short)baseImgNoraml.getHeight()};
			tempClMenuItem.imgSelected=imgSelcvted;
			tempClMenuItem.imgLock=imgLock;
		return tempClMenuItem;
    }
    /*****************************************************************
   	 * @Function:  单图片初始化
  	 * @Description：	只有一个静态图片也能作为UIButton
  	 * @param singleImg :图片
  	 * @return	菜单项			 
  	 */
    static CLMenuItem initWithImg(Image singleImg)
    {
    	// A single image holds both states side by side: left half normal, right half selected.
    	// For a 200x80 image each state is 100x80.
    	return initWithImg(singleImg,0, 0, singleImg.getWidth()/2, singleImg.getHeight(), singleImg,
			    									singleImg.getWidth()/2, 0, singleImg.getWidth()/2, singleImg.getHeight());
    }
    static CLMenuItem initWithImg(Image singleImg,boolean transpose)
    {
    	if(transpose)
    	{
    		// Transposed layout: the right half is normal and the left half is selected.
    		return initWithImg(singleImg,singleImg.getWidth()/2, 0, singleImg.getWidth()/2, singleImg.getHeight(), singleImg, 
				    											0, 0, singleImg.getWidth()/2, singleImg.getHeight());
    	}
    	else
    	{
    		return initWithImg(singleImg);
    	}
    }
    static CLMenuItem initWithImg(Image baseImgNoraml,int x1,int y1,int w1,int h1,
    								Image imgSelcvted,int x2,int y2,int w2,int h2)
    {
			CLMenuItem tempClMenuItem=new CLMenuItem();
			tempClMenuItem.imgNormal=Image.createImage(baseImgNoraml,x1, y1, w1, h1,0);
			// The hit size is w1 x h1, so the normal region sets the touch area.
			tempClMenuItem.rect=new short[]{(short)x1, (short)y1, (short)w1, (short)h1};
			tempClMenuItem.imgSelected=Image.createImage(imgSelcvted,x2, y2, w2, h2, 0);
			tempClMenuItem.imgLock=tempClMenuItem.imgSelected;
		return tempClMenuItem;
    }
	/*****************************************************************
	 *  @Function: getPointRect	
	 *  @Description: 获得菜单项所占矩阵
	 *  @return 菜单项所占矩阵	
	 ****************************************************************/
    public short [] getPointRect()
    {
    	// Position is the item's centre, so the rectangle is offset by half its size. Centre
    	// (360,640) with size 100x80 gives x=310, y=600, w=100, h=80.
    	return new short []{(short)(posX-rect[2]/2),(short)(posY-rect[3]/2),rect[2],rect[3]};
    }
	/*****************************************************************
	 * @Function:  设置是否按下
	 * @Description：	
	 * @param _isTouchOn 是否按下			 
	 */
    private void setIsTouch(boolean _isTouchOn)
    {
    	this.isTouchOn = _isTouchOn;
    }
    
	/*****************************************************************
	 * @Function:  设置是否被选中	
	 * @Description：	
	 * @param seleted 是否被选中		
	 */
    public void setSelected(boolean seleted)
    {
    	this.isSelected = seleted;
    }
    /*****************************************************************
	 * @Function:  判断是否被选中	
	 * @Description：	
	 * @return 是否被选中		
	 */
    public boolean isSelected()
    {
    		return this.isSelected;
    }
	/*****************************************************************
	 * @Function:  设置是否被锁 
	 * @Description：	
	 * @param _islock 是否被锁	
	 */
    public void setLock(boolean _islock)
    {
    	this.isLock = _islock;
    }
    /*****************************************************************
	 * @Function:  判断是否上锁
	 * @Description：	
	 * @return 是否被锁	
	 */
    public boolean isLock()
    {
    	return this.isLock;
    }
	/*****************************************************************
	 * @Function:  设置锁状态的图片	
	 * @Description：	
	 * @param islocked 锁状态的图片	
	 * @param lx 截取矩阵x坐标
	 * @param ly 截取矩阵y坐标
	 * @param lwidth 截取矩阵宽度
	 * @param lheight 截取矩阵高度
	 */
    public void setLockImg(Image islocked,int lx,int ly,int lwidth,int lheight)
    {
    	this.imgLock=Image.createImage(islocked, lx, ly, lwidth, lheight, 0);
    }

	/*****************************************************************
	 * @Function:  设置锁状态的图片
	 * @Description：	
	 * @param islocked 锁状态的图片
	 */
    public void setLockImg(Image islocked)
    {
    	this.imgLock=islocked;
    }
	/*****************************************************************
	 * @Function:  设置按钮的静态位置	
	 * @Description：	
	 * @param x x坐标	
	 * @param y y坐标					
	 */
    public void setPosition(int x,int y)
    {
    		bornX= x;
    		bornY=y;
    		posX=x;
    		posY=y;
    		endX=x;
    		endY=y;
    		// Clears any animation; moveLogic does nothing once curMoveStep is negative.
    		this.curMoveType=-1;
    		moveStep= -1;
    		curMoveStep= -1;
			
    }

	/*****************************************************************
	 * @Function: 设置按钮移动属性
	 * @Description：	
	 * @param _endX 结束x坐标	
	 * @param _endY 结束y坐标					
	 * @param _bornX 起始x坐标					
	 * @param _bornY 起始Y坐标					
	 * @param _moveStep 移动步数 
	 */
    public void setPosition(int _endX,int _endY,int _bornX,int _bornY,int _moveStep)
    {
    		this.bornX=_bornX;
    		this.bornY=_bornY;
    		posX=_bornX;
    		posY=_bornY;
    		endX=_endX;
    		endY=_endY;
    		moveStep=_moveStep;
    		curMoveStep= _moveStep;
    		// _moveStep must be non-zero or this divides by zero. Integer division drops the
    		// remainder; for example 100 px over 30 steps moves 3 px per step, and the final snap
    		// to end covers the other 10.
    		moveVx=(endX-posX)/(curMoveStep);
    		moveVy=(endY-posY)/(curMoveStep);
    }
	/*****************************************************************
	 * @Function: 设置按钮移动属性，同时设置移动类型
	 * @Description：	
	 * @param _endX 结束x坐标	
	 * @param _endY 结束y坐标					
	 * @param _bornX 起始x坐标					
	 * @param _bornY 起始Y坐标					
	 * @param _moveStep 移动步数 
	 * @param _curMoveType 移动类型
	 */
    public void setPosition(int _endX,int _endY,int _bornX,int _bornY,int _moveStep,int _curMoveType)
    {
    	setPosition(_endX,_endY,_bornX,_bornY,_moveStep);
    	setMoveType(_curMoveType);
    }
	/*****************************************************************
	 * @Function:  设置移动模式
	 * @Description：	
	 * @param _curMoveType 移动模式	
	 */
    public void setMoveType(int _curMoveType)
    {
    	this.curMoveType=_curMoveType;
    }
	/*****************************************************************
	 * @Function:  移动逻辑
	 * @Description：	
	 ****************************************************************/
    private void moveLogic()
    {
    		// The step runs while the counter is 0 or more, so an item given n steps moves n+1
    		// times, and the last move is replaced by the snap to end.
    		if(curMoveStep>=0)
    		{
    				curMoveStep--;
    				posX+=moveVx;
    				posY+=moveVy;
    				if(curMoveStep<0)
    				{
    						posX=endX;
    						posY=endY;
    						switch(curMoveType)
    						{
    						case MOVE_TYPE_REPEAT:
    								//恢复下位置
    								setPosition(posX, posY, bornX, bornY, moveStep,MOVE_TYPE_REPEAT);
    								
    								break;
    						case MOVE_TYPE_CIRCLE:
    								//恢复下位置
    								setPosition(bornX, bornY, posX, posY, moveStep,MOVE_TYPE_CIRCLE);
    								break;
    						}
    				}
				}
			}
    
	/*****************************************************************
	 * @Function:  摆动效果设置
	 * @Description：	
	 * @param swing 摆动幅度  swing和shake是联动的
	 * @param shake 摆动标志，true：可以摆动  false：不摆动
	 */
    public void setShake(boolean shake,int swing)
    {
    	this.isShake=shake;
    	this.shakeSwing=swing;
    }
	/*****************************************************************
	 * @Function:  摆动效果设置
	 * @Description：	
	 * @param shake 摆动标志，true：可以摆动  false：不摆动
	 */
    public void setShake(boolean shake)
    {
    	this.isShake=shake;
    }
	/*****************************************************************
	 * @Function: 获得按钮X坐标	
	 * @return X坐标	
	 */
    public int getX()
    {
    	return this.posX;
    }
	/*****************************************************************
	 * @Function: 获得按钮Y坐标	
	 * @return Y坐标
	 */
    public int getY()
    {
    	return this.posY;
    }
	
	/*****************************************************************
	 * @Function:  设置是否隐藏
	 * @Description: 隐藏了就不可以点了
	 * @param ishide 标志	
	 */
    public void setHide(boolean ishide)
    {
    	this.isHiding=ishide;
    }
	/*****************************************************************
	 * @Function:  判断是否触发了这个按钮	
	 * @Description：	
	 * @return true：触发 false：没有触发	
	 */
    public boolean isTouchIn(int x,int y)
    {
    	return Tools.isPointInRect_XYWH(x, y, getPointRect());
    }
	/*****************************************************************
	 * @Function:  触屏按下事件处理	
	 * @Description：	
	 * @param x 按下位置坐标				
	 * @param y 按下位置坐标				
	 * @return true：按钮区域内  false：不在区域内	
	 */
    public boolean pointPressed(int x,int y)
    {
    	// A locked or hidden item never starts a press, so it can never produce a release either.
    	if(this.isHiding||this.isLock)
			return false;
    	if(Tools.isPointInRect_XYWH(x, y, getPointRect()) )
    	{
    		this.setIsTouch(true);
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
	/*****************************************************************
	 * @Function:  触屏松开事件处理	
	 * @Description：	
	 * @param x 松开位置坐标				
	 * @param y 松开位置坐标				
	 * @return true：按钮响应  false：不响应	
	 */
    public boolean pointRelease(int x,int y)
    {
    	if(this.isHiding)
    	{
    		return false;
    	}
    	else if(!this.isTouchOn)
		{
			return false;
		}
    	else if(Tools.isPointInRect_XYWH(x, y, getPointRect()))
    	{
    		this.setIsTouch(false);
    		return true;
    	}
    	else
    	{
    		// Sliding off before release cancels the press without firing.
    		this.setIsTouch(false);
    		return false;
    	}
    }		
/*****************************************************************
 * @Function:  按钮逻辑	
 * @Description：	
 ****************************************************************/
        
    private void logic()
    {
    	moveLogic();
    }
        
    /**************************************************************
	@FUNC INFO:菜单项绘制
	@P1: g - 屏幕画布
	@RETURN: NULL
	**************************************************************/
	public void paint(Graphics g)
	{
		if(isHiding)
			return;
		int shackY=0;
		if(isShake)
			shackY=shakeUp?-shakeSwing:shakeSwing;
		if(isLock)
		{
			g.drawImage(imgLock, posX, posY+shackY, Graphics.VCENTER|Graphics.HCENTER);
		}
		else if(this.isSelected&&this.isTouchOn)
		{
			g.drawImage(imgNormal, posX, posY+shackY,Graphics.VCENTER|Graphics.HCENTER);
		}
		else if(this.isTouchOn||this.isSelected)
		{
			g.drawImage(imgSelected, posX, posY+shackY,Graphics.VCENTER|Graphics.HCENTER);
		}
		else
		{
			g.drawImage(imgNormal, posX, posY+shackY, Graphics.VCENTER|Graphics.HCENTER);
		}
		
		  // Movement advances once per paint, so its speed depends on the frame rate.
		  logic();
		this.shakeUp=!this.shakeUp;
		
	}

	/**************************************************************
	@FUNC INFO:菜单项释放
	@P1: NULL
	@RETURN: NULL		
	**************************************************************/
	public void destory()
	{
		imgNormal=null;
		imgSelected=null;
		imgLock=null;
		rect=null;
	}
	
	
	
	
		
	
	
	/*****************************************************************
	 * @Function:  设置菜单项中哪个处于选中状态，只有一个可以选中
	 * @return 选中的菜单下标，越界时为-1
	 */
	public static int setSingleIndex(int curselectd,CLMenuItem[] menuItems,int start,int end)
	{
		int tempSeleted=-1;
		// Out-of-range input returns -1 and leaves every selection unchanged. Null slots are
		// skipped.
		if(curselectd<start||curselectd>end||start<0||end>=menuItems.length)
			return tempSeleted;
		else
			tempSeleted=curselectd;
			for(int i=start;i<=end;i++)
			{
					if(menuItems[i]==null)
						continue;
					if(tempSeleted==i)
					{
						menuItems[i].setSelected(true);
					}
					else
					{
						menuItems[i].setSelected(false);
					}
			}
		return tempSeleted;
	}

	/*****************************************************************
	 * @Function:  获得菜单项中处于选中状态的下标	
	 * @Description：	
	 *只有一个可以选中！		
	 * @param start 起始菜单项下标				
	 * @param end 结束菜单项下标
	 * @return 选中的菜单下标 
	 */
	public static int getSingleIndex(CLMenuItem[] menuItems,int start,int end)
	{
					if(start<0||end>=menuItems.length)
						return -1;
					for(int i=start;i<=end;i++)
					{
							if(menuItems[i]==null)
								continue;
							if(menuItems[i].isSelected())
								return i;
					}
					return -1;
	}

	
/*****************************************************************
 * @Function:  菜单项数组按下事件	
 * @Description：	
 * @param menuItems 菜单项数组				
 * @param x 按下点的xy坐标				
 * @param y 按下点的xy坐标				
 * @return 菜单下标	
 */
public static int pointPressed(CLMenuItem[] menuItems,int x,int y)
{
		for(int i=0;i<menuItems.length;i++)
		{
				if(menuItems[i]==null)
				continue;
				// Returns the first hit in array order, so the earlier item wins when items
				// overlap.
				if(menuItems[i].pointPressed(x, y))
				{
					return i;
				}	
		}
		return -1;
}
/*****************************************************************
 * @Function:  菜单项数组松开事件	
 * @Description：	
 * @param menuItems 菜单项数组	
 * @return 所在菜单项的下标
 */
public static int pointReleased(CLMenuItem[] menuItems,int x,int y)
{
		for(int i=0;i<menuItems.length;i++)
		{
				if(menuItems[i]==null)
					continue;
				if(menuItems[i].pointRelease(x, y))
				{
						return i;
				}	
		}
		return -1;
}


public static void paint(Graphics g,CLMenuItem[] menuItems)
{
		for(int i=0;i<menuItems.length;i++)
		{
				if(menuItems[i]==null)
				continue;
			menuItems[i].paint(g);
		}
}

/*****************************************************************
 * @Function:  菜单项数组释放
 * @Description：	
 * @param menuItems 菜单项数组
 */
public static void Release(CLMenuItem[] menuItems)
{
		for(int i=0;i<menuItems.length;i++)
		{
				if(menuItems[i]==null)
					continue;
				menuItems[i].destory();
				menuItems[i]=null;
		}
}


/**************静态退出菜单****************************************/

public static String prompDetailStr="";
public static Image promptBg;
public static CLMenuItem[] promptMenuItems=new CLMenuItem [2];
public static boolean isInPromptMenu=false;

public static void initPromptMenu(String prompDetail,String lbs,String rbs)
{
		isInPromptMenu=true;
		prompDetailStr=prompDetail;
		promptBg=Tools.loadImage("promptbg");
		Image tpImg;
		
			tpImg=Tools.loadImage("yesbt");
			promptMenuItems[0]= initWithImg(tpImg);
			tpImg=Tools.loadImage("nobt");
			promptMenuItems[1]= initWithImg(tpImg);
		// Coordinates assume a 720x1280 layout with its centre at (360,640); the buttons sit in
		// the lower corners of the background.
		promptMenuItems[0].setPosition(360-promptBg.getWidth()/2+20, 640+promptBg.getHeight()/2-18);
		promptMenuItems[1].setPosition(360+promptBg.getWidth()/2-20, 640+promptBg.getHeight()/2-18);
		// A null or empty label removes that button; the text itself is never drawn.
		if(lbs==null||lbs.equals(""))
		{
				promptMenuItems[0].destory();
				promptMenuItems[0]=null;
		}
		if(rbs==null||rbs.equals(""))
		{
				promptMenuItems[1].destory();
				promptMenuItems[1]=null;
		}
}

/**
 * 菜单项被点击了
 * @param x
 * @param y
 * @return 被按下的菜单项下标
 */
public static int doPromptMenuPressed(int x,int y)
{
		return CLMenuItem.pointPressed(promptMenuItems, x, y);
}
/**
 * 释放了
 * @param x
 * @param y
 * @return 被松开的菜单项下标
 */
public static int doPromptMenuReleased(int x,int y)
{
		int resultIndex=CLMenuItem.pointReleased(promptMenuItems, x, y);
		if(resultIndex!=-1)
		{
				// The prompt closes only on a release that lands on a button; any other tap leaves
				// it open.
				isInPromptMenu=false;
		}
		return resultIndex;
}
/**
 * 绘制
 * @param g
 */
public static void drawPromptMenu(Graphics g)
{
		if(!isInPromptMenu)
			return;
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_SMALL));
		g.drawImage(promptBg, 360, 640, Graphics.HCENTER|Graphics.VCENTER);
		g.drawString(prompDetailStr, 360, 640-20, Graphics.HCENTER|Graphics.TOP);
		CLMenuItem.paint(g, promptMenuItems);
}


}
