/*
 * Builds a two-level catalogue of service tags: four group headers in groups and, in children, one
 * list per group keyed by that group's index. getInstance hands out one lazily created shared
 * instance, though the public constructor can still make others. deleteFirst drops the leading
 * group and rekeys the child lists so that index i in groups still finds its children at key i.
 */
package bean;

import android.util.SparseArray;

import com.quabetix.mykarsport.protocol.SHANGHUSERVICETAG;

import java.util.ArrayList;

public class FuWuBean {
	public ArrayList<SHANGHUSERVICETAG> groups;
	public SparseArray<ArrayList<SHANGHUSERVICETAG>> children;
	public ArrayList<SHANGHUSERVICETAG> tempArray;
	public ArrayList<SHANGHUSERVICETAG> temp1Array;
	public ArrayList<SHANGHUSERVICETAG> temp2Array;
	
	private static FuWuBean fuwuBean;
	/**
	 * The first call creates the instance; later calls return that same object, with whatever
	 * changes deleteFirst or callers have made since.
	 */
	public static final FuWuBean getInstance(){
		if (fuwuBean == null) {
			fuwuBean = new FuWuBean();
		}
		return fuwuBean;
	}
	
	public FuWuBean() {
		super();
		init();
	}


	/**
	 * Replaces every list with a fresh one, so calling it again undoes deleteFirst and any edits,
	 * while lists handed out earlier keep their old contents.
	 */
	public void init() {
		groups = new ArrayList<SHANGHUSERVICETAG>();
		//全部
		groups.add(new SHANGHUSERVICETAG("全部", -1, -1));
		//美容类
		groups.add(new SHANGHUSERVICETAG("美容类", -1, -1));
		//养护维修
		groups.add(new SHANGHUSERVICETAG("养护维修类", -1, -1));
		//改装类
		groups.add(new SHANGHUSERVICETAG("改装类", -1, -1));
		
		// Fifteen children of group 1; the same list object is also stored in children, so changes
		// through either reference are shared.
		tempArray = new ArrayList<SHANGHUSERVICETAG>();
		tempArray.add(new SHANGHUSERVICETAG("洗车", -1, -1));
		tempArray.add(new SHANGHUSERVICETAG("打蜡", -1, -1));
		tempArray.add(new SHANGHUSERVICETAG("镀膜", -1, -1));
		tempArray.add(new SHANGHUSERVICETAG("镀晶", -1, -1));
		tempArray.add(new SHANGHUSERVICETAG("封釉", -1, -1));
		tempArray.add(new SHANGHUSERVICETAG("车身抛光", -1, -1));
		tempArray.add(new SHANGHUSERVICETAG("玻璃贴膜", -1, -1));
		tempArray.add(new SHANGHUSERVICETAG("内饰清洗", -1, -1));
		tempArray.add(new SHANGHUSERVICETAG("座椅保养", -1, -1));
		tempArray.add(new SHANGHUSERVICETAG("玻璃镀膜", -1, -1));
		tempArray.add(new SHANGHUSERVICETAG("轮毂护理", -1, -1));
		tempArray.add(new SHANGHUSERVICETAG("发动机舱清洗", -1, -1));
		tempArray.add(new SHANGHUSERVICETAG("仪表盘护理", -1, -1));
		tempArray.add(new SHANGHUSERVICETAG("漆面划痕处理", -1, -1));
		tempArray.add(new SHANGHUSERVICETAG("室内消毒", -1, -1));

		temp1Array = new ArrayList<SHANGHUSERVICETAG>();
		temp1Array.add(new SHANGHUSERVICETAG("保养", -1, -1));
		temp1Array.add(new SHANGHUSERVICETAG("换机油", -1, -1));
		temp1Array.add(new SHANGHUSERVICETAG("换机油滤", -1, -1));
		temp1Array.add(new SHANGHUSERVICETAG("钣金", -1, -1));
		temp1Array.add(new SHANGHUSERVICETAG("喷漆", -1, -1));
		temp1Array.add(new SHANGHUSERVICETAG("发动机维修", -1, -1));
		temp1Array.add(new SHANGHUSERVICETAG("冷却维修", -1, -1));
		temp1Array.add(new SHANGHUSERVICETAG("传动维修", -1, -1));
		temp1Array.add(new SHANGHUSERVICETAG("空调维修", -1, -1));
		temp1Array.add(new SHANGHUSERVICETAG("悬挂制动维修", -1, -1));
		temp1Array.add(new SHANGHUSERVICETAG("电气设备维修", -1, -1));
		temp1Array.add(new SHANGHUSERVICETAG("车身维修", -1, -1));
		
		temp2Array = new ArrayList<SHANGHUSERVICETAG>();
		temp2Array.add(new SHANGHUSERVICETAG("汽车隔音", -1, -1));
		temp2Array.add(new SHANGHUSERVICETAG("音响改装", -1, -1));
		temp2Array.add(new SHANGHUSERVICETAG("车身贴膜改色", -1, -1));
		temp2Array.add(new SHANGHUSERVICETAG("加装导航", -1, -1));
		temp2Array.add(new SHANGHUSERVICETAG("底盘装甲", -1, -1));
		temp2Array.add(new SHANGHUSERVICETAG("大灯总成改装", -1, -1));
		temp2Array.add(new SHANGHUSERVICETAG("疝气大灯改装", -1, -1));
		temp2Array.add(new SHANGHUSERVICETAG("轮毂改装", -1, -1));
		temp2Array.add(new SHANGHUSERVICETAG("排气改装", -1, -1));
		temp2Array.add(new SHANGHUSERVICETAG("包真皮座椅", -1, -1));
		temp2Array.add(new SHANGHUSERVICETAG("内饰改装", -1, -1));

		children = new SparseArray<ArrayList<SHANGHUSERVICETAG>>();
		// Group 0 has no children, so it gets an empty list rather than a missing key.
		children.put(0, new ArrayList<SHANGHUSERVICETAG>());
		children.put(1, tempArray);
		children.put(2, temp1Array);
		children.put(3, temp2Array);
	}
	
	/**
	 * Starting from the init state, groups shrinks from four entries to three and keys 0, 1 and 2
	 * then map to the three filled lists.
	 */
	public void deleteFirst(){
		// Clearing first drops key 3, which would otherwise still point at temp2Array after the
		// rekeying.
		children.clear();
		groups.remove(0);
		children.put(0, tempArray);
		children.put(1, temp1Array);
		children.put(2, temp2Array);
		
	}
	
	
	

}
