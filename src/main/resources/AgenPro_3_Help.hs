<?xml version="1.0" encoding="ISO-8859-1" ?>
<!DOCTYPE helpset
  PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN"
         "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- The help set AgenProFrame loads (Help > Contents..., Contextual Help, F1 and the project
     wizard's Help button). The map names every help ID the program uses. -->
<helpset version="2.0">
  <title>AgenPro Help</title>
  <maps>
    <homeID>AgenPro_Manual_Overview</homeID>
    <mapref location="AgenPro_3_Help/Map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>AgenPro_3_Help/TOC.xml</data>
  </view>
</helpset>
