package com.elverex.freetrip.view.SatelliteMenu;

/**
 * Supplies one rotation angle per child item of a satellite menu.
 */
public interface IDegreeProvider 
{
	/**
	 * 获取子菜单旋转的角度数
	 * @param count	子菜单的总数量
	 * @param fromDegrees	开始旋转的角度（取值为0~360）
	 */
	public float[] getDegrees(int count, float fromDegrees);
}
