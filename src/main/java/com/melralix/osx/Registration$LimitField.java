package com.melralix.osx;
