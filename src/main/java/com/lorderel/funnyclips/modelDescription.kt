/*
 * Holds one clip's title, description, date, url and image as mutable strings.
 */
package com.lorderel.funnyclips

data class modelDescription(var title:String, var description:String, var date:String, var url:String, var image:String){

}
