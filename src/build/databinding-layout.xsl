<?xml version="1.0" encoding="UTF-8"?>
<!--
  Does to a data binding layout what the data binding compiler's layout pass does, so that aapt 1
  can compile it and hand-written *BindingImpl classes can find their views:
    - the <layout> wrapper and its <data> block are dropped, the single root view is kept;
    - every attribute whose value is a binding expression (@{...} or @={...}) is dropped;
    - the root view gets android:tag="layout/<file name>_0";
    - each other view that had an expression gets android:tag="binding_N", N = 1, 2, ... in document order.
  Layouts without a <layout> root are copied unchanged.
-->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:android="http://schemas.android.com/apk/res/android">
  <xsl:output method="xml" encoding="UTF-8" indent="no"/>
  <xsl:param name="fileName"/>

  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>

  <xsl:template match="/layout">
    <xsl:apply-templates select="*[not(self::data)]" mode="root"/>
  </xsl:template>

  <xsl:template match="*" mode="root">
    <xsl:copy>
      <xsl:attribute name="android:tag">
        <xsl:value-of select="concat('layout/', substring-before($fileName, '.xml'), '_0')"/>
      </xsl:attribute>
      <xsl:apply-templates select="@*[not(starts-with(., '@{') or starts-with(., '@={'))][not(local-name() = 'tag' and namespace-uri() = 'http://schemas.android.com/apk/res/android')]"/>
      <xsl:apply-templates select="node()"/>
    </xsl:copy>
  </xsl:template>

  <xsl:template match="/layout//*[@*[starts-with(., '@{') or starts-with(., '@={')]]">
    <xsl:copy>
      <xsl:attribute name="android:tag">
        <xsl:value-of select="concat('binding_', 1 + count(preceding::*[@*[starts-with(., '@{') or starts-with(., '@={')]]))"/>
      </xsl:attribute>
      <xsl:apply-templates select="@*[not(starts-with(., '@{') or starts-with(., '@={'))][not(local-name() = 'tag' and namespace-uri() = 'http://schemas.android.com/apk/res/android')]"/>
      <xsl:apply-templates select="node()"/>
    </xsl:copy>
  </xsl:template>
</xsl:stylesheet>
